/*
 * Feeds the search result list from the activity's resultList of maps, building each row from the
 * name, code and market entries. Rows reuse a ViewHolder kept in the view tag. On each bind, the
 * add and delete buttons get listeners for that position, and their visibility is set from whether
 * stockQuery already holds the matching searchResults entry.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

import java.util.Map;

final class SearchResultAdapter extends BaseAdapter {
	final SearchActivity activity;

	SearchResultAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		if (activity.resultList == null)
			return 0;
		return activity.resultList.size();
	}

	@Override
	public final Object getItem(int position) {
		if (activity.resultList == null)
			return null;
		return activity.resultList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Only a new row is inflated and looked up; a recycled row brings its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder(activity, (byte) 0);
			view = activity.inflater.inflate(R.layout.search_result_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.stock_market);
			holder.nameView = (TextView) view.findViewById(R.id.stock_name);
			holder.codeView = (TextView) view.findViewById(R.id.stock_code);
			holder.deleteButton = (Button) view.findViewById(R.id.del_zx_btn);
			holder.addButton = (Button) view.findViewById(R.id.add_zx_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Button deleteButton = holder.deleteButton;
		Button addButton = holder.addButton;
		// Listeners are replaced on every bind because a recycled row may now show another
		// position; both get the delete button as label and the add button, so a tap swaps which
		// one is visible.
		holder.addButton.setOnClickListener(new AddZxClickListener(this, position, deleteButton, addButton));
		holder.deleteButton.setOnClickListener(new DeleteZxClickListener(this, position, deleteButton, addButton));
		// resultList and stockQuery.searchResults are indexed by the same position, so the two
		// must stay aligned.
		Map stockItem = (Map) activity.resultList.get(position);
		String stockName = (String) stockItem.get("name");
		String stockCode = (String) stockItem.get("code");
		String marketCode = (String) stockItem.get("market");
		String marketInfo = "";
		try {
			// Market text that is not a number makes parseShort throw; with no catch, the
			// exception leaves getView.
			if (marketCode != null && !marketCode.equals(""))
				marketInfo = AppUtils.getMarketDisplayName(activity, Short.parseShort(marketCode));
		} finally {
			String tempInfo = "";
			if (!"".equals(marketInfo))
				tempInfo = "    (" + marketInfo + ")";
		}

		// A market name is appended in parentheses after four spaces; an empty stock name stays
		// empty and gets no suffix.
		if (!"".equals(marketInfo)) {
			marketInfo = "    (" + marketInfo + ")";
		}
		if (!"".equals(stockName)) {
			stockName = stockName + marketInfo;
		}

		holder.nameView.setText(stockName);
		holder.codeView.setText(stockCode);
		// The market icon is set only when a market code is present.
		if (marketCode != null && !marketCode.equals("")) {
			String marketSuffix = AppUtils.getMarketSuffix(Short.parseShort(marketCode));
			AppUtils.setMarketIcon(holder.icon, marketSuffix);
		}
		// When searchResults is null, the buttons keep the visibility the recycled row already
		// had.
		if (activity.stockQuery.searchResults != null)
			if (!activity.stockQuery.hasStock(activity.stockQuery.searchResults[position])) {
				holder.deleteButton.setVisibility(8);
				holder.addButton.setVisibility(0);
			} else {
				holder.deleteButton.setVisibility(0);
				holder.addButton.setVisibility(8);
			}
		return view;
	}
}
