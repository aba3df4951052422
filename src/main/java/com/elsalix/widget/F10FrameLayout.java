/*
 * A FrameLayout that takes a touch gesture away from its children once the gesture's accumulated
 * horizontal movement exceeds its vertical movement. The totals reset on each ACTION_DOWN and grow
 * with every ACTION_MOVE.
 */
package com.elsalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class F10FrameLayout extends FrameLayout {
	
	public F10FrameLayout(Context context) {
		super(context);
	}

	public F10FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10FrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float lastX = 0;
	private float lastY = 0;
	private float totalDeltaX;
	private float totalAbsDeltaX = 0;
	private float totalAbsDeltaY = 0;
	// 横向移动累计大于纵向时拦截事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Reset per gesture so movement from earlier swipes does not count.
			totalAbsDeltaX = 0;
			totalAbsDeltaY = 0;
			totalDeltaX = 0;
			lastX = ev.getX();
			lastY = ev.getY();
		}
		break;

		case MotionEvent.ACTION_MOVE: {
			final float x = ev.getX();
			final float y = ev.getY();
			final float dx = x - lastX;
			totalDeltaX += dx;
			totalAbsDeltaX += Math.abs(x - lastX);
			totalAbsDeltaY += Math.abs(y - lastY);

			lastX = x;
			lastY = y;

			// Example: moves of (2, 3) and then (4, 1) give totals 6 and 4, so the second move
			// intercepts. Equal totals do not intercept.
			if (totalAbsDeltaX > totalAbsDeltaY) {
				return true;
			}
		}
		break;
		default:
			break;
		}
		// Every other case defers to FrameLayout's default decision.
		return super.onInterceptTouchEvent(ev);
	}
}
