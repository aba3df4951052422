/*
 * Runnable whose run does nothing; posting it changes nothing on the page.
 */
package com.elsalix.trade;

final class OrderPageEmptyTask implements Runnable {
	final TradeOrderPage page;

	OrderPageEmptyTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
	}
}
