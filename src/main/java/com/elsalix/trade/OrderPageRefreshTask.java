/*
 * Runnable that makes the same TradeOrderPage.access$1300 call as OrderPageDelayedRefreshTask.
 */
package com.elsalix.trade;

final class OrderPageRefreshTask implements Runnable {
	final TradeOrderPage page;

	OrderPageRefreshTask(TradeOrderPage page) {
		this.page = page;
	}

	public final void run() {
		TradeOrderPage.access$1300(this.page);
	}
}
