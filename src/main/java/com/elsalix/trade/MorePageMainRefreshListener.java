/*
 * Click handler that calls showExitDialog on the parent activity, which must be a TradeMainPage
 * for the cast to hold.
 */
package com.elsalix.trade;

import android.view.View;

final class MorePageMainRefreshListener implements View.OnClickListener {
	final TradeMorePage page;

	MorePageMainRefreshListener(TradeMorePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		((TradeMainPage) this.page.getParent()).showExitDialog();
	}
}
