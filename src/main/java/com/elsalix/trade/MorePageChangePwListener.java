/*
 * Click handler that opens TradeChangePwPage for a result, so the result returns to the more page
 * under request code 99.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class MorePageChangePwListener implements View.OnClickListener {
	final TradeMorePage page;

	MorePageChangePwListener(TradeMorePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		Intent i = new Intent(this.page, TradeChangePwPage.class);
		this.page.startActivityForResult(i, 99);
	}
}
