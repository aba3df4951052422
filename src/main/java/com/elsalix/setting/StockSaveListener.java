/*
 * Writes the edited watch list back only if something changed, then closes the edit page in either
 * case.
 */
package com.elsalix.setting;

import android.view.View;

final class StockSaveListener implements View.OnClickListener {
	StockSaveListener(final MyStockEditPage p) {
		page = p;
	}

	final MyStockEditPage page;

	@Override
	public final void onClick(final View v) {
		if (page.modified) page.stockAdapter.saveStocks();

		page.finish();
	}
}
