package com.elsalix.trade;

final class OrderPageSubmitTask implements Runnable {
	final TradeOrderPage page;

	OrderPageSubmitTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		// The code is trimmed and upper-cased both for queryCode and for the search.
		this.page.resetOrderForm(false);
		this.page.tradeController.queryCode = this.page.codeBuffer
				.toString().trim().toUpperCase();
		this.page.tradeController.searchByInput(this.page.codeBuffer
				.toString().trim().toUpperCase());
	}
}
