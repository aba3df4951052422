/*
 * Redraws the search history of the task's activity; LoadSearchListTask posts it to the UI thread
 * after filling historyList.
 */
package com.lorsaren.bacai;

final class UpdateSearchListRunnable implements Runnable {
	final LoadSearchListTask task;

	UpdateSearchListRunnable(LoadSearchListTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		SearchActivity.showSearchHistory(task.activity);
	}
}
