/*
 * Confirms the password-changed dialog: it dismisses the dialog, broadcasts
 * action.trade_pwd_changed so that LoginBroadcastReceiver returns the login page to its logged-out
 * state, then finishes the verify page.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;

import com.elsalix.widget.CustomAlertDialog;

final class PwdChangedDialogListener implements View.OnClickListener {
    final TradeVerifyPage page;
    final CustomAlertDialog dialog;

    PwdChangedDialogListener(TradeVerifyPage page, CustomAlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    // CONFIRM
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.sendBroadcast(new Intent("action.trade_pwd_changed"));
        page.finish();
    }
}
