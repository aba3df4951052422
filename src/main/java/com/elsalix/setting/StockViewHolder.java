/*
 * Caches the market badge, name and code views of one MyStockAdapter row.
 */
package com.elsalix.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class StockViewHolder {
	StockViewHolder(final MyStockAdapter a) {
		adapter = a;
	}

	final MyStockAdapter adapter;
	ImageView marketIcon;
	TextView nameView;
	TextView codeView;
}
