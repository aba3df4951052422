package com.elsalix.setting;

import com.mobeta.android.dslv.r;

final class StockRemoveListener implements r {
	StockRemoveListener(final MyStockEditPage p) {
		page = p;
	}

	final MyStockEditPage page;

	@Override
	public final void a(final int which) {
		// Removal goes through the adapter, which also marks the page modified.
		page.stockAdapter.removeStock(which);
	}
}
