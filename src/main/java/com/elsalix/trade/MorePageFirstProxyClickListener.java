/*
 * Forwards a click to riskHintCheck through performClick, which toggles it as if it were tapped.
 */
package com.elsalix.trade;

import android.view.View;

final class MorePageFirstProxyClickListener implements View.OnClickListener {
	final TradeMorePage page;

	MorePageFirstProxyClickListener(TradeMorePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		this.page.riskHintCheck.performClick();
	}
}
