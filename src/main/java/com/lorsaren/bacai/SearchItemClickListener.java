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
		// The selection index is 1-based; position 0 becomes 1.
		activity.stockQuery.selection.index = position + 1;
		int stockCount = activity.stockQuery.stockList.length;
		// The whole result list is copied into fresh objects through copyFrom, so later changes to
		// stockList need not reach the selection.
		activity.stockQuery.selection.items = new PhoneSymInfoAndQuoteRes[stockCount];
		for (int i = 0; i < stockCount; i++) {
			activity.stockQuery.selection.items[i] = new PhoneSymInfoAndQuoteRes();
			activity.stockQuery.selection.items[i].copyFrom(activity.stockQuery.stockList[i]);
		}
		// selected must be filled before the background save, because StockSelectCallback reads
		// it.
		activity.stockQuery.selected = null;
		activity.stockQuery.selected = new PhoneSymInfoAndQuoteRes();
		activity.stockQuery.selected.copyFrom(activity.stockQuery.stockList[position]);
		if (activity.stockQuery.lastSelected == null)
			activity.stockQuery.lastSelected = new PhoneSymInfoAndQuoteRes();
		activity.stockQuery.lastSelected.copyFrom(activity.stockQuery.stockList[position]);

		AppUtils.runInBackground(new StockSelectCallback(this));

		Intent intent = new Intent(activity, StockDetailPage.class);
		// 67108864 is FLAG_ACTIVITY_CLEAR_TOP. With finish(), the search screen does not stay on
		// the back stack.
		intent.setFlags(67108864);
		activity.startActivity(intent);
		activity.finish();
	}
}
