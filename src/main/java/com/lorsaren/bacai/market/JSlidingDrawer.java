package com.lorsaren.bacai.market;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A modified SlidingDrawer which passes a touch to an inner view when the
 * touch falls inside that view, and does not intercept a press that starts
 * outside another given view. It can also size itself to its handle and content.
 */
public class JSlidingDrawer extends SlidingDrawer {

	private int contentPadding;
	private boolean contentSized;
	private int outsideViewId; 
	private int insideViewId; 
	
	/**
	 * Returns the Rect around a View, relative to the top-left corner of the screen.
	 * 
	 * @param view View to get the Rect.
	 * @return View.getHitRect(Rect) as screen coordinates.
	 */
	private static Rect getHitRectOnScreen(View view) {
		// getHitRect is in parent coordinates, so it is shifted by the parent's screen position.
		Rect hitRect = new Rect();
		
		int[] coor = new int[2];
		if (view.getParent() instanceof View) {
			((View)view.getParent()).getLocationOnScreen(coor);
		} else {
			view.getLocationOnScreen(coor);
		}
		
		view.getHitRect(hitRect);
		hitRect.offset(coor[0], coor[1]);
		
		return hitRect;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Event coordinates are relative to this drawer; they are moved to screen coordinates to
		// compare with the screen rects.
		int[] coor = new int[2];
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		getLocationOnScreen(coor);
		xx += coor[0];
		yy += coor[1];
		// An id of 0 turns each check off. A touch inside the inner view goes to that view and is
		// never intercepted.
		if (insideViewId != 0) {
			View insideView = (View) findViewById(insideViewId);
			Rect insideRect = getHitRectOnScreen(insideView);
			if (insideRect.contains(xx, yy)) {
				return false;
			}
		}
		// A press starting outside the outside view is not intercepted, so the drawer does not
		// start dragging from there.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& outsideViewId != 0) {
			View outsideView = (View) findViewById(outsideViewId);
			Rect outsideRect = getHitRectOnScreen(outsideView);
			if (!outsideRect.contains(xx, yy)) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SlidingDrawer#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = this.getHandle();
		final View content = this.getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		// The content gets the height left after the handle and padding. With 800, handle 60 and
		// padding 10 it may take 730, and the drawer is as wide as the wider of handle and
		// content.
		if (contentSized) {
			int contentHeight = heightSpecSize 
					- handle.getMeasuredHeight()
					- contentPadding;
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					contentHeight, heightSpecMode));

			heightSpecSize = handle.getMeasuredHeight()
					+ contentPadding
					+ content.getMeasuredHeight();
			widthSpecSize = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > widthSpecSize) {
				widthSpecSize = handle.getMeasuredWidth();
			}
		}

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	protected JSlidingDrawer() {
		super(null, null);
	}

}
