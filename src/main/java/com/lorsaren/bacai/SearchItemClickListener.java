/*
 * Opens the detail page for a tapped search result. It copies every result into priceTable2 rows
 * with a one-based selected row, sets currentQuote and selectedQuote from the tapped result, saves
 * the history in the background, then starts StockDetailPage and finishes the search activity.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.app.util.AppUtils;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// selectedRow is one-based: tapping position 0 stores 1.
		activity.stockQuery.priceTable2.selectedRow = position + 1;
		int stockCount = activity.stockQuery.searchResults.length;
		activity.stockQuery.priceTable2.rows = new PhoneSymInfoAndQuoteRes[stockCount];
		for (int i = 0; i < stockCount; i++) {
			// Each row is a new object filled by copyFrom from the matching result.
			activity.stockQuery.priceTable2.rows[i] = new PhoneSymInfoAndQuoteRes();
			activity.stockQuery.priceTable2.rows[i].copyFrom(activity.stockQuery.searchResults[i]);
		}
		activity.stockQuery.currentQuote = null;
		activity.stockQuery.currentQuote = new PhoneSymInfoAndQuoteRes();
		activity.stockQuery.currentQuote.copyFrom(activity.stockQuery.searchResults[position]);
		// selectedQuote is reused when it already exists, while currentQuote is replaced each
		// time.
		if (activity.stockQuery.selectedQuote == null)
			activity.stockQuery.selectedQuote = new PhoneSymInfoAndQuoteRes();
		activity.stockQuery.selectedQuote.copyFrom(activity.stockQuery.searchResults[position]);

		// The background history save reads currentQuote, so currentQuote must be set before this
		// call.
		AppUtils.runInBackground(new StockSelectCallback(this));

		Intent intent = new Intent(activity, StockDetailPage.class);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing detail page on the back stack is
		// reused and the activities above it are removed.
		intent.setFlags(67108864);
		activity.startActivity(intent);
		activity.finish();
	}
}
