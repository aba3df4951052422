/*
 * Prepares article HTML off the UI thread with NewsDetailView.prepareHtml, then posts a
 * LoadContentRunnable to the owner's activity so the WebView is loaded on the UI thread.
 */
package com.elsalix.news;

import android.app.Activity;

import com.app.util.InitCallback;

final class ContentLoadTask implements InitCallback {
	final String html;
	final NewsDetailView owner;

	ContentLoadTask(NewsDetailView newsDetailView, String html) {
		super();
		this.owner = newsDetailView;
		this.html = html;
	}

	/**
	 * loadHtmlAsync hands this task to AppUtils.runInBackground. The owner's context must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	public final void initialize() {
		StringBuilder builder = new StringBuilder().append(NewsDetailView.prepareHtml(this.html));
		((Activity) this.owner.context).runOnUiThread(new LoadContentRunnable(this, builder));
	}
}
