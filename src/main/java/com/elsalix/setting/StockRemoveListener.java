/*
 * Passes a drag-sort list removal to MyStockAdapter.removeStock, which updates the list and marks
 * the page modified.
 */
package com.elsalix.setting;

import com.mobeta.android.dslv.DragSortListView;

final class StockRemoveListener implements DragSortListView.RemoveListener {
	StockRemoveListener(final MyStockEditPage p) {
		page = p;
	}

	final MyStockEditPage page;

	@Override
	public final void remove(final int which) {
		page.stockAdapter.removeStock(which);
	}
}
