/*
 * Opens the stock detail page for a tapped related-stock cell, using the quote StockBatchCallback
 * stored on that entry. Position 0 is the label entry and is ignored.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.AdapterView;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;

final class RelatedStockClickListener implements AdapterView.OnItemClickListener {
	final NewsDetailView owner;

	RelatedStockClickListener(NewsDetailView newsDetailView) {
		super();
		this.owner = newsDetailView;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == 0) {
			return;
		}
		PhoneSymInfoAndQuoteRes quote = this.owner.relatedStocks.get(position).getQuote();
		NewsDetailView.openStockDetail(this.owner, quote);
	}
}
