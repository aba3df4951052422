/*
 * Refreshes the price-step label from the typed price. With a stock selected and a valid price, it
 * gets the tick from AppUtils.getPriceTick, stores it in priceStep and shows it followed by the
 * currency unit for the stock's money_type.
 */
package com.elsalix.trade;

import com.app.util.AppUtils;
import com.brilaria.session.TradeSession;

final class OrderPageAmountPreviewTask implements Runnable {
	final TradeOrderPage page;

	OrderPageAmountPreviewTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		if ((this.page.selectedStock == null)
				|| (!AppUtils.isValidNumber(this.page.priceEdit.getText()
						.toString(), true)))
			return;
		String pv = this.page.priceEdit.getEditableText().toString();
		this.page.priceStep = AppUtils
				.getPriceTick(TradeSession.exchangeType, pv, 1,
						AppUtils.decodeUtf8(this.page.selectedStock.symbolInfo.code));
		// A zero tick clears the label instead of showing "0.0".
		if (this.page.priceStep == 0.0F) {
			this.page.priceUnitView.setText("");
			return;
		}
		try {
			this.page.priceUnitView.setText(this.page.priceStep
					+ TradeOrderPage.getCurrencyUnit((String) this.page.tradeData.stockInfo.get("money_type")));
		} catch (Exception e) {
			this.page.priceUnitView
					.setText(this.page.priceStep + "");
		}
	}
}
