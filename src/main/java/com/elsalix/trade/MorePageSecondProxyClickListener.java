/*
 * Forwards a click to watchlistCheck through performClick, which toggles it as if it were tapped.
 */
package com.elsalix.trade;

import android.view.View;

final class MorePageSecondProxyClickListener implements View.OnClickListener {
	final TradeMorePage page;

	MorePageSecondProxyClickListener(TradeMorePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		this.page.watchlistCheck.performClick();
	}
}
