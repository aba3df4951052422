/*
 * Opens the password-change screen: each click starts TradeChangePwPage from the TradeMainPage
 * instance passed in at construction.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class ChangePwClickListener implements android.view.View.OnClickListener {
	final TradeMainPage page;

	ChangePwClickListener(TradeMainPage trademainpage) {
		page = trademainpage;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(page, TradeChangePwPage.class);
		page.startActivity(intent);
	}
}
