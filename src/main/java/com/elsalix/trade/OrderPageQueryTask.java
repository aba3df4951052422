/*
 * Clears the order form, then searches by the typed code. queryCode gets the trimmed text, while
 * searchByInput gets it untrimmed.
 */
package com.elsalix.trade;

final class OrderPageQueryTask implements Runnable {
	final TradeOrderPage page;

	OrderPageQueryTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		this.page.resetOrderForm(false);
		this.page.tradeController.queryCode = this.page.codeBuffer
				.toString().trim();
		this.page.tradeController.searchByInput(this.page.codeBuffer
				.toString());
	}
}
