/*
 * Handles taps on the load-more footer by asking the owner's listener to refresh, ignoring taps
 * that the owner's ClickThrottle reports as too soon.
 */
package com.elsalix.news;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final NewsDetailView owner;

	FooterClickListener(NewsDetailView newsDetailView) {
		super();
		this.owner = newsDetailView;
	}

	public final void onClick(View view) {
		if (this.owner.clickGuard.isTooSoon()) {
			return;
		}
		if (this.owner.listener != null) {
			this.owner.listener.onRefresh();
		}
	}
}
