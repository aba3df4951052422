/*
 * On a touch, clears the stock code entry and the related form state, unless an order was pushed
 * into the form.
 */
package com.elsalix.trade;

import android.view.MotionEvent;
import android.view.View;

import com.app.session.TradeConstants;

final class OrderPageTouchListener implements View.OnTouchListener {
	final TradeOrderPage page;

	OrderPageTouchListener(TradeOrderPage page) {
		this.page = page;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// With isOrderPushed set, the pushed order stays. Both paths return false, so the touch
		// still reaches the view.
		if (TradeConstants.isOrderPushed)
			return false;
		this.page.codeEdit.setVisibility(0);
		// codeEdit is made VISIBLE (0) and nameView GONE (8). After both are emptied, quote state
		// is dropped, priceStep is zeroed and the view scrolls down 80 px.
		this.page.nameView.setVisibility(8);
		this.page.codeEdit.setText("");
		this.page.nameView.setText("");
		this.page.resetLabels();
		this.page.tradeController.stockInfo = null;
		this.page.tradeController.quoteInfo = null;
		TradeOrderPage.access$2700(this.page);
		this.page.priceStep = 0.0F;
		TradeOrderPage.access$2800(this.page);
		this.page.scrollView.scrollBy(0, 80);
		return false;
	}
}
