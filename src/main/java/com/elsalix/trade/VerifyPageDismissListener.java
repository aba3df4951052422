/*
 * When its popup is dismissed, sets dropDownIcon's background back to R.drawable.trade_down.
 */
package com.elsalix.trade;

import android.widget.PopupWindow;

import com.lorsaren.gzgj.R;

final class VerifyPageDismissListener implements PopupWindow.OnDismissListener {
	final TradeVerifyPage page;

	VerifyPageDismissListener(TradeVerifyPage page) {
		this.page = page;
	}

	public void onDismiss() {
		this.page.dropDownIcon.setBackgroundResource(R.drawable.trade_down);
	}
}
