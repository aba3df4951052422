/*
 * Hides the on-screen keyboard with an animation whenever the list's scroll state changes.
 */
package com.lorsaren.bacai;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle (0), fling (2) and touch scroll (1) all lead to the same call.
		switch (scrollState) {
		case 0:
		case 2:
			activity.keyboard.animateHide();
			break;
		case 1:
			activity.keyboard.animateHide();
		}
	}
}
