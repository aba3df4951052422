/*
 * Confirms a withdrawal: it dismisses the dialog, asks the shared session state to cancel the
 * order held in page.selectedOrder, then sends message code 86.
 */
package com.elsalix.trade;

import android.view.View;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.MessageSender;

final class ConfirmWithdrawClickListener implements View.OnClickListener {
    final TradeWithdrawnPage page;

    ConfirmWithdrawClickListener(TradeWithdrawnPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dialog.dismiss();

        HomeFramework.instance.sessionState.cancelOrderByMap(page.selectedOrder);

        MessageSender.sendCode(86);
    }
}
