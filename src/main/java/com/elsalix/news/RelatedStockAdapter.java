/*
 * Supplies grid cells for the related-stock row. Each cell shows an entry's code: the label entry
 * at index 0 in white and the others in a second color. Recycled cells are reused through a
 * ViewHolder stored as the view tag.
 */
package com.elsalix.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.framework.StockEntry;
import com.lorsaren.gzgj.R;

import java.util.List;

public final class RelatedStockAdapter extends BaseAdapter {
	/**
	 * Held by reference, so entries appended to the owner's relatedStocks appear after
	 * notifyDataSetChanged.
	 */
	private List<StockEntry> stocks;
	private LayoutInflater inflater;

	public RelatedStockAdapter(Context context, List<StockEntry> stocks) {
		this.stocks = stocks;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return stocks.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the entry; RelatedStockClickListener reads
		// relatedStocks directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		String stockCode = stocks.get(position).getCode();
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.news_related_stock, null);
			holder = new ViewHolder(this, (byte) 0);
			holder.nameView = (TextView) view.findViewById(R.id.tv_related_stock);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The color is set on every bind, because a recycled cell may still carry the other color.
		if (position == 0)
			holder.nameView.setTextColor(Color.WHITE);
		else
			holder.nameView.setTextColor(0xff3366ff);
		// A null code leaves a recycled cell showing its previous text.
		if (stockCode != null)
			holder.nameView.setText(stockCode);
		return view;
	}
}
