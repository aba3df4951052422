/*
 * Touch listener that stops the detail page's scroll view from intercepting touches while a
 * gesture goes on, and allows interception again on ACTION_UP. Returning false leaves the event to
 * the touched view.
 */
package com.elsalix.view;

import android.view.MotionEvent;
import android.view.View;

final class ParentTouchListener implements View.OnTouchListener {
	final TabCheckedListener parentActivity;

	ParentTouchListener(TabCheckedListener parrentActivity) {
		this.parentActivity = parrentActivity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if(paramMotionEvent.getAction()==MotionEvent.ACTION_UP){
			parentActivity.detailPage.scrollView.requestDisallowInterceptTouchEvent(false);
		}else{
			parentActivity.detailPage.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
