/*
 * Closes the page's saveDialog on click; nothing is saved or discarded here.
 */
package com.elsalix.setting;

import android.view.View;

final class StockDismissListener implements View.OnClickListener {
	StockDismissListener(final MyStockEditPage page) {
		this.page = page;
	}

	final MyStockEditPage page;

	@Override
	public final void onClick(final View v) {
		page.saveDialog.dismiss();
	}
}
