/*
 * A horizontal scroll row that reveals a delete image at its right edge and snaps fully open or
 * shut when a touch ends. onMeasure finds the iv_delete child once, and onLayout records its width
 * as the menu width and scrolls back to the start. onTouchEvent snaps open or shut at half that
 * width. A SlidingStateListener hears each down and move, and after each release it receives this
 * view if the row opened or null if it closed.
 */
package com.elsalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.lorsaren.gzgj.R;

public class SlidingButtonView extends HorizontalScrollView {
	/**
	 * Width of the delete image in pixels, which is the scroll offset of the fully open row.
	 */
	private int menuWidth = 0;
	private boolean isOpen = false;
	private SlidingStateListener slideListener;
	private boolean deleteFound = false;
	private ImageView deleteButton;

	public SlidingButtonView(Context context) {
		super(context);
		// Turns off the overscroll effect at both ends. Each constructor repeats this.
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public SlidingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public final void closeMenu() {
		// Returns early when the row is already closed, so it can be called on any row without
		// starting a scroll.
		if (!isOpen)
			return;
		smoothScrollTo(0, 0);
		isOpen = false;
	}

	public final void setSlideListener(SlidingStateListener listener) {
		slideListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a changed layout scrolls back to the start and re-reads the delete width. The
		// layout must contain an iv_delete view, or getWidth fails here.
		if (changed) {
			scrollTo(0, 0);
			menuWidth = deleteButton.getWidth();
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
		// The lookup runs on the first measure only, and its result is kept even if it is null.
		if (!deleteFound) {
			deleteButton = ((ImageView) findViewById(R.id.iv_delete));
			deleteFound = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener is called on every move event, not just once per gesture.
			if (null != slideListener) {
				slideListener.onSlideStart(this);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Example: with a 120 px delete image, releasing at scrollX 60 or more opens to 120,
			// while 59 closes to 0.
			if (getScrollX() >= menuWidth / 2) {
				smoothScrollTo(menuWidth, 0);
				isOpen = true;
				if (null != slideListener) {
					slideListener.onMenuChanged(this);
				}
			} else {
				smoothScrollTo(0, 0);
				isOpen = false;
				if (null != slideListener) {
					slideListener.onMenuChanged(null);
				}
			}

			// Returning without calling super keeps HorizontalScrollView's own release handling,
			// such as a fling, from running after the snap.
			return true;
		}

		return super.onTouchEvent(ev);
	}
}
