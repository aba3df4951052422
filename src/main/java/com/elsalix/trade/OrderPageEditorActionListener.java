package com.elsalix.trade;

import android.view.KeyEvent;
import android.widget.TextView;

final class OrderPageEditorActionListener implements
		TextView.OnEditorActionListener {
	final TradeOrderPage page;

	OrderPageEditorActionListener(TradeOrderPage page) {
		this.page = page;
	}

	/**
	 * actionId 5 is EditorInfo.IME_ACTION_NEXT and 0 is IME_ACTION_UNSPECIFIED; both click
	 * priceEdit. Returning false lets the default editor handling run as well.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 5)
			this.page.priceEdit.performClick();
		if (actionId == 0)
			this.page.priceEdit.performClick();
		return false;
	}
}
