/*
 * Runnable that calls TradeOrderPage.access$1300 on its page each time it runs.
 */
package com.elsalix.trade;

final class OrderPageDelayedRefreshTask implements Runnable {
	final TradeOrderPage page;

	OrderPageDelayedRefreshTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		TradeOrderPage.access$1300(this.page);
	}
}
