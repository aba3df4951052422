/*
 * Reacts to every message in the same way, whatever its content. It makes sure a related-stock
 * adapter exists for the owner's current relatedStocks and tells it to redraw, on the thread that
 * built NewsDetailView.
 */
package com.elsalix.news;

import android.os.Handler;
import android.os.Message;

final class NewsHandler extends Handler {
	final NewsDetailView owner;

	NewsHandler(NewsDetailView newsDetailView) {
		super();
		this.owner = newsDetailView;
	}

	public final void handleMessage(Message message) {
		if (this.owner.relatedAdapter == null) {
			this.owner.relatedAdapter = new RelatedStockAdapter(this.owner.context, this.owner.relatedStocks);
		}

		this.owner.relatedAdapter.notifyDataSetChanged();
	}
}
