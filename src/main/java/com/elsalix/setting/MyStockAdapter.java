/*
 * Backs the drag-sort editor for the watch list. It copies MarketSession's watchList into a
 * private list, lets the user reorder and remove rows, and writes the edited order back only when
 * saveStocks is called. Each edit marks the owning MyStockEditPage as modified, and
 * StockSaveListener checks that flag before saving. Each row shows a market badge, the decoded
 * name and the decoded code of one PhoneSymInfoAndQuoteRes.
 */
package com.elsalix.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.mobeta.android.dslv.DragSortListView;
import com.app.util.AppUtils;
import com.app.util.AppLog;
import com.lorsaren.gzgj.R;

import java.util.Iterator;
import java.util.LinkedList;

final class MyStockAdapter extends BaseAdapter implements DragSortListView.DropListener {
	public MyStockAdapter(final MyStockEditPage p, final Context context) {
		super();
		page = p;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loads once at construction, so later changes to the session's watch list are not seen by
		// this adapter.
		loadStocks();
	}

	final MyStockEditPage page;
	private LayoutInflater inflater;
	private LinkedList stockList;

	private void loadStocks() {
		// Creates the list on first use; a repeated call appends to it rather than starting over.
		if (stockList == null) stockList = new LinkedList();

		final int len = MarketSession.getInstance().watchList.size();
		for (int i = 0; i < len; ++i) {
			final PhoneSymInfoAndQuoteRes stock = (PhoneSymInfoAndQuoteRes) MarketSession.getInstance().watchList.elementAt(i);
			AppLog.debugLog.logDebug("-----------名字名字" + i, AppUtils.decodeSwappedString(stock.getLocalizedBytes()));
			stockList.add(stock);
		}
	}

	public final void saveStocks() {
		final MarketSession ms = MarketSession.getInstance();
		// Clears and refills the shared list so it ends up in exactly the edited order, then
		// persists it through saveWatchList.
		ms.watchList.clear();

		for (final Iterator itr = stockList.iterator(); itr.hasNext();)
			ms.watchList.add((PhoneSymInfoAndQuoteRes) itr.next());

		ms.saveWatchList();
	}

	public final void removeStock(final int which) {
		// Positions are list indices, so a removal shifts every later row up by one.
		stockList.remove(which);
		this.notifyDataSetChanged();
		page.modified = true;
	}

	@Override
	public final void drop(final int initPos, final int newPos) {
		// Dropping a row where it started is not an edit and leaves modified unchanged. Otherwise
		// the row is removed and then reinserted at newPos. For example, moving 0 to 2 in [a,b,c]
		// gives [b,c,a].
		if (initPos != newPos) {
			final Object o = stockList.remove(initPos);
			stockList.add(newPos, o);
			this.notifyDataSetChanged();
			page.modified = true;
		}
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		return stockList.size();
	}

	@Override
	public final Object getItem(final int arg0) {
		return (PhoneSymInfoAndQuoteRes) stockList.get(arg0);
	}

	@Override
	public final long getItemId(final int arg0) {
		return arg0;
	}

	@Override
	public final View getView(final int pos, final View view, final ViewGroup parent) {
		StockViewHolder holder = null;
		View v = view;

		// Recycled rows already carry their StockViewHolder as a tag; new rows are inflated and
		// tagged once.
		if (view != null) {
			holder = (StockViewHolder) view.getTag();
		} else {
			v = inflater.inflate(R.layout.my_stock_edit_item, null);
			holder = new StockViewHolder(this);
			holder.marketIcon = (ImageView) v.findViewById(R.id.company_market);
			holder.nameView = (TextView) v.findViewById(R.id.company_name);
			holder.codeView = (TextView) v.findViewById(R.id.company_code);
			v.setTag(holder);
		}

		final PhoneSymInfoAndQuoteRes stock = (PhoneSymInfoAndQuoteRes) stockList.get(pos);
		final String stockName = AppUtils.decodeSwappedString(stock.getLocalizedBytes());
		final String market = AppUtils.getMarketName(stock);

		// An empty or unmatched market name leaves the badge image as it was.
		if (market != null && !("".equals(market))) {
			if ("HK".equals(market)) holder.marketIcon.setImageResource(R.drawable.market_hk);
			else if ("US".equals(market)) holder.marketIcon.setImageResource(R.drawable.market_us);
			else if ("HGT".equals(market)) holder.marketIcon.setImageResource(R.drawable.maket_sh_hk);
			else if ("SGT".equals(market)) holder.marketIcon.setImageResource(R.drawable.maket_sz_hk);
			else if ("A".equals(market)) holder.marketIcon.setImageResource(R.drawable.market_a);
			else if ("B".equals(market)) holder.marketIcon.setImageResource(R.drawable.market_b);
		}

		holder.nameView.setText(stockName);
		holder.codeView.setText(AppUtils.decodeUtf8(stock.symbolInfo.code));

		return v;
	}
}
