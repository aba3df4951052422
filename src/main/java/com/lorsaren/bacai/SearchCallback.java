/*
 * On confirm, cancels the pending delayed search on the search box and starts the search at once,
 * so it does not run twice.
 */
package com.lorsaren.bacai;

import com.elsalix.framework.ConfirmCallback;

final class SearchCallback implements ConfirmCallback {
	final SearchActivity activity;

	SearchCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.searchEdit.removeCallbacks(activity.delayTask);
		SearchActivity.startSearch(activity);
	}
}
