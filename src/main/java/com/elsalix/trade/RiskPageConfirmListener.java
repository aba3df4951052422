/*
 * Dialog button handler that opens TradeOrderPage through startMessageActivity, with two empty
 * strings and -1.
 */
package com.elsalix.trade;

import android.content.DialogInterface;

final class RiskPageConfirmListener implements DialogInterface.OnClickListener {
	final TradeRiskPage page;

	RiskPageConfirmListener(TradeRiskPage page) {
		this.page = page;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.page.startMessageActivity(TradeOrderPage.class, "", "", -1);
	}
}
