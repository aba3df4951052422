/*
 * Pages a ScrollViewGroup from gestures: drags scroll it by the finger distance, and fast
 * horizontal flings move one page back or forward. Before either fling changes the page it stops
 * any running snap and marks the next snap to be skipped. onFling and onScroll report the event as
 * consumed; onDown and onSingleTapUp do not.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
	final ScrollViewGroup scrollView;
	final Context context;

	ScrollGestureListener(ScrollViewGroup view, Context ctx) {
		this.scrollView = view;
		this.context = ctx;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling no faster than the system minimum is consumed with no page change.
		ViewConfiguration vc = ViewConfiguration.get(context);
		int minVelocity = vc.getScaledMinimumFlingVelocity();
		if (Math.abs(velocityX) > minVelocity) {
			// Rightward flings go back one page only when faster than a third of the view width
			// per second and not on page 0, e.g. a 900 px view needs over 300 px/s.
			if (velocityX > scrollView.getWidth() / 3 && scrollView.currentPage > 0) {
				ScrollViewGroup.stopSnapping(scrollView);
				ScrollViewGroup.skipNextSnap(scrollView);
				scrollView.setCurrentPage(scrollView.currentPage - 1);
				return true;
			}
			// A leftward fling faster than a third of the width advances one page. No upper page
			// bound is checked here: paging past the last page is how the page-end listeners exit.
			if (velocityX < -scrollView.getWidth() / 3) {
				ScrollViewGroup.stopSnapping(scrollView);
				ScrollViewGroup.skipNextSnap(scrollView);
				scrollView.setCurrentPage(scrollView.currentPage + 1);
				return true;
			}
			// Fast enough for the system minimum but under the width threshold: consumed, page
			// unchanged.
			return true;
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		ScrollViewGroup.stopSnapping(scrollView);
		// Positive distanceX scrolls forward at any time; negative distanceX is applied only while
		// scrollX is above 0, so dragging back is refused once the first page is reached.
		if (distanceX > 0.0f || (distanceX < 0.0f && scrollView.getScrollX() > 0)) {
			scrollView.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
