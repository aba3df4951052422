/*
 * Runs the same price-step refresh as OrderPageAmountPreviewTask. In buy mode it also asks
 * tradeData for the maximum buy amount.
 */
package com.elsalix.trade;

import com.app.util.AppUtils;
import com.brilaria.session.TradeSession;

final class OrderPageAmountUpdateTask implements Runnable {
	final TradeOrderPage page;

	OrderPageAmountUpdateTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		// Without a selected stock or a valid price, nothing runs, so no amount request goes out
		// for partial input.
		if ((this.page.selectedStock != null)
				&& (AppUtils.isValidNumber(this.page.priceEdit.getText()
						.toString(), true))) {
			String pv = this.page.priceEdit.getEditableText().toString();
			this.page.priceStep = AppUtils.getPriceTick(
					TradeSession.exchangeType, pv, 1, AppUtils
							.decodeUtf8(this.page.selectedStock.symbolInfo.code));
			if (this.page.priceStep == 0.0F)
				this.page.priceUnitView.setText("");
			else
				try {
					this.page.priceUnitView.setText(this.page.priceStep
							+ TradeOrderPage.getCurrencyUnit(
									(String) this.page.tradeData.stockInfo
											.get("money_type")));
				} catch (Exception e) {
					this.page.priceUnitView
							.setText(this.page.priceStep + "");
				}
			// Only tradeMode "B" triggers the request. bigOpenView is set to "-" just before the
			// request is made.
			if ("B".equals(this.page.tradeMode)) {
				this.page.bigOpenView.setText("-");
				this.page.tradeData
						.requestMaxBuyAmount(AppUtils
								.decodeUtf8(this.page.selectedStock.symbolInfo.code),
								this.page.priceEdit.getText().toString());
			}
		}
	}
}
