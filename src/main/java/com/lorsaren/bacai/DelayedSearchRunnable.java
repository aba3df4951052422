/*
 * Runs SearchActivity.startSearch for the bound activity whenever it is posted or run.
 */
package com.lorsaren.bacai;

final class DelayedSearchRunnable implements Runnable {
	final SearchActivity activity;

	DelayedSearchRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SearchActivity.startSearch(activity);
	}
}
