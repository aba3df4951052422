/*
 * Saves the current quote into the search history list; SearchItemClickListener sets currentQuote
 * before running this in the background.
 */
package com.lorsaren.bacai;

import com.app.util.InitCallback;

final class StockSelectCallback implements InitCallback {
	final SearchItemClickListener itemClickListener;

	StockSelectCallback(SearchItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public final void initialize() {
		SearchActivity.saveSearchHistory(itemClickListener.activity.stockQuery.currentQuote,
				itemClickListener.activity.historyList, itemClickListener.activity);
	}
}
