/*
 * ScrollView with no fading edges that intercepts a touch only when both the base ScrollView and a
 * GestureDetector backed by ScrollGestureListener agree. It also reports scrolling to ListenerHub:
 * each scroll step notifies code 2 and re-posts a ScrollCheckRunnable, and a zero change notifies
 * code 0.
 */
package com.elsalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.app.util.ListenerHub;

public class WrapperScrollView extends ScrollView {
	public WrapperScrollView(Context arg0) {
		super(arg0);
		this.setFadingEdgeLength(0);
	}

	public WrapperScrollView(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
		this.setFadingEdgeLength(0);
	}

	public WrapperScrollView(Context arg0, AttributeSet arg1, int defStyle) {
		super(arg0,arg1, defStyle);
		this.setFadingEdgeLength(0);
	}
	
	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollGestureListener(this));
	boolean touching = false;
	boolean scrolling = false;
	Runnable pendingScrollTask;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean gestureTest = false;
		boolean superIntercept = super.onInterceptTouchEvent(ev);
		// The && short-circuits, so the gesture detector only receives events the base class
		// already wants to intercept.
		gestureTest = superIntercept && gestureDetector.onTouchEvent(ev);
		if (superIntercept &&  gestureTest) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int deltaY = oldt - t;
		if(Math.abs(deltaY)>0){
			// Removing the earlier runnable before posting a new one means only the check 200 ms
			// after the last scroll step runs.
			if(pendingScrollTask!=null)
				removeCallbacks(pendingScrollTask);
			pendingScrollTask = new ScrollCheckRunnable(this);
			postDelayed(pendingScrollTask, 200);
			ListenerHub.getInstance().notifyListeners(2);
		}else if(Math.abs(deltaY)==0){
			ListenerHub.getInstance().notifyListeners(0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A move marks the view as touched and scrolling. Up clears touching and posts
		// ScrollToTopRunnable 2 s later; scrolling is not reset here.
		if(action == MotionEvent.ACTION_MOVE){
			touching = true;
			scrolling = true;
		}else if(action == MotionEvent.ACTION_UP){
			postDelayed(new ScrollToTopRunnable(this), 2000);
			touching = false;
		}
		
		return super.onTouchEvent(ev);
	}
	
}
