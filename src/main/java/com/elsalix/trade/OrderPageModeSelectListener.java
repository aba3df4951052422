package com.elsalix.trade;

import android.widget.RadioGroup;

import com.app.util.AppUtils;

final class OrderPageModeSelectListener implements
		RadioGroup.OnCheckedChangeListener {
	final TradeOrderPage page;

	OrderPageModeSelectListener(TradeOrderPage page) {
		this.page = page;
	}

	/**
	 * RadioGroup passes the checked button id, which is used directly as an array index. Button
	 * ids must therefore be 0-based positions within sellOrderTypes.
	 */
	public void onCheckedChanged(RadioGroup group, int position) {
		this.page.orderTypeDialog.dismiss();
		TradeOrderPage.buyTypeIndex = position;
		this.page.orderTypeView
				.setText(this.page.sellOrderTypes[position]);
		this.page.tradeData.tradeType = AppUtils
				.getOrderTypeCode(TradeOrderPage.buyTypeIndex);
		// Runs after tradeType is set, so the input state reflects the new type.
		this.page.updateInputState();
	}
}
