/*
 * Click handler that finishes the StockDetailPage it was built with, whichever view was clicked.
 */
package com.elsalix.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final StockDetailPage page;

	FinishClickListener(StockDetailPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View paramView) {
		page.finish();
	}
}
