/*
 * Confirm callback for a dialog. In this order, it runs TradeOrderPage.access$3500 on the page,
 * dismisses messageDialog, sends message code 86 and calls submitOrder.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;
import com.lorsaren.bacai.MessageSender;

final class OrderPageConfirmListener implements
		ButtonClickCallback {
	final TradeOrderPage page;

	OrderPageConfirmListener(TradeOrderPage page) {
		this.page = page;
	}

	public void onButtonClick(View v, AlertDialog dialog) {
		TradeOrderPage.access$3500(this.page);
		this.page.messageDialog.dismiss();
		MessageSender.sendCode(86);
		this.page.submitOrder();
	}
}
