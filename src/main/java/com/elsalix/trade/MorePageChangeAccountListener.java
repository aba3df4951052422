/*
 * Click handler that opens TradeChangeAccountPage from the more page, with a "source" extra set to
 * "MorePage" on the intent.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class MorePageChangeAccountListener implements View.OnClickListener {
	final TradeMorePage page;

	MorePageChangeAccountListener(TradeMorePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		Intent i = new Intent(this.page, TradeChangeAccountPage.class);
		i.putExtra("source", "MorePage");
		this.page.startActivity(i);
	}
}
