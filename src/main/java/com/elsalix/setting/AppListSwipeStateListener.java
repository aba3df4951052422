package com.elsalix.setting;

import com.baoyz.swipemenulistview.i;

/**
 * Holds the activity and declares no methods of its own.
 */
final class AppListSwipeStateListener implements i {
	AppListSwipeStateListener(final SimpleActivity activity) {
		this.activity = activity;
	}

	final SimpleActivity activity;
}
