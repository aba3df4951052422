package com.elsalix.trade;

import android.text.Editable;
import android.text.TextWatcher;

final class OrderPageTextWatcher implements TextWatcher {
	final TradeOrderPage page;

	OrderPageTextWatcher(TradeOrderPage page) {
		this.page = page;
	}

	/**
	 * Debounce: every edit cancels both pending runnables and schedules one 1000 ms later. Only
	 * the last edit in a second does any work. orderSide 0 (buy) picks quoteRunnable; any other
	 * value picks updateRunnable.
	 */
	public void afterTextChanged(Editable s) {
		this.page.priceEdit.removeCallbacks(this.page.quoteRunnable);
		this.page.priceEdit
				.removeCallbacks(this.page.updateRunnable);
		if (this.page.orderSide == 0)
			this.page.priceEdit
					.postDelayed(this.page.quoteRunnable, 1000L);
		else
			this.page.priceEdit.postDelayed(
					this.page.updateRunnable, 1000L);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
