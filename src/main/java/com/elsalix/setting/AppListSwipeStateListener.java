package com.elsalix.setting;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Holds the activity. A swipe starting or ending on a row needs no action.
 */
final class AppListSwipeStateListener implements SwipeMenuListView.OnSwipeListener {
	AppListSwipeStateListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;

	@Override
	public final void onSwipeStart(final int position) {
	}

	@Override
	public final void onSwipeEnd(final int position) {
	}
}
