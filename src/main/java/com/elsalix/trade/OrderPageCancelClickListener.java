/*
 * Click handler that only dismisses messageDialog and leaves the order form as it is.
 */
package com.elsalix.trade;

import android.view.View;

final class OrderPageCancelClickListener implements View.OnClickListener {
	final TradeOrderPage page;

	OrderPageCancelClickListener(TradeOrderPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		this.page.messageDialog.dismiss();
	}
}
