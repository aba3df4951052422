/*
 * Background thread that, for each code in the comma-separated list from extractStockCodes,
 * searches through MarketSession. It then issues a quote request answered by StockBatchCallback
 * and sleeps 200 ms before the next code.
 */
package com.elsalix.news;

import com.app.session.MarketSession;

final class RelatedStockThread extends Thread {
	final NewsDetailView owner;
	final String stockCodes;

	RelatedStockThread(NewsDetailView newsDetailView, String stockCodes) {
		super();
		this.owner = newsDetailView;
		this.stockCodes = stockCodes;
	}

	public final void run() {
		if (this.stockCodes == null || "".equals(this.stockCodes)) {
			return;
		}

		String[] stockCodes;
		// split drops the trailing empty piece, so "600000,000001," gives two codes. Text without
		// a comma is treated as a single code.
		if (this.stockCodes.contains(",")) {
			stockCodes = this.stockCodes.split(",");
		} else {
			stockCodes = new String[] { this.stockCodes };
		}

		for (int index = 0; index < stockCodes.length; index++) {
			MarketSession.getInstance().searchByInput(stockCodes[index]);
			// Every callback receives the full code array and matches results against all of the
			// codes, not just the current one.
			this.owner.dataManager.quoteService.request(new StockBatchCallback(this, stockCodes));
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
