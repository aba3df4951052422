/*
 * After a successful password change, dismisses the dialog, finishes the page and broadcasts the
 * success action that MainBroadcastReceiver answers by resetting trade data.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

final class ChangePwdSuccessClickListener implements View.OnClickListener {
    final TradeChangePwPage page;

    ChangePwdSuccessClickListener(TradeChangePwPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dialog.dismiss();
        page.finish();

        // SEND BROADCAST
        Intent intent = new Intent("action.trade_pwd_change_success");
        page.sendBroadcast(intent);
    }
}
