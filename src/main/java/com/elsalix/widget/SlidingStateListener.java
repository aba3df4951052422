/*
 * Receives SlidingButtonView's touch start and its snapped state, with null meaning the row
 * closed.
 */
package com.elsalix.widget;

import android.view.View;

public abstract interface SlidingStateListener {
	public abstract void onSlideStart(SlidingButtonView slideView);

	public abstract void onMenuChanged(View deletedView);
}
