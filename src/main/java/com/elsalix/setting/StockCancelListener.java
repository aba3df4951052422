/*
 * Closes the page's tipDialog on click, with no other change to the edit page.
 */
package com.elsalix.setting;

import android.view.View;

final class StockCancelListener implements View.OnClickListener {
	StockCancelListener(final MyStockEditPage page) {
		this.page = page;
	}

	final MyStockEditPage page;

	@Override
	public final void onClick(final View v) {
		page.tipDialog.dismiss();
	}
}
