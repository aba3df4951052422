/*
 * Listener for the order-type choice. It closes the dialog, stores the position in the static
 * sellTypeIndex, shows the buyOrderTypes label at that position and maps the index to
 * tradeData.tradeType.
 */
package com.elsalix.trade;

import android.widget.RadioGroup;

import com.app.util.AppUtils;

final class OrderPageTypeSelectListener implements
		RadioGroup.OnCheckedChangeListener {
	final TradeOrderPage page;

	OrderPageTypeSelectListener(TradeOrderPage page) {
		this.page = page;
	}

	public void onCheckedChanged(RadioGroup radioGroup, int position) {
		this.page.orderTypeDialog.dismiss();
		TradeOrderPage.sellTypeIndex = position;
		this.page.orderTypeView
				.setText(this.page.buyOrderTypes[position]);
		this.page.tradeData.tradeType = AppUtils
				.getOrderTypeCode(TradeOrderPage.sellTypeIndex);
		// Runs after tradeType is set, so the input state reflects the new type.
		this.page.updateInputState();
	}
}
