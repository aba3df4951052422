/*
 * Dialog button callback for the login page that only dismisses the dialog it receives and changes
 * no session state.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;

final class DismissDialogCallback implements ButtonClickCallback {
    final TradeLoginPage page;

    DismissDialogCallback(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onButtonClick(View v, AlertDialog dialog) {
        dialog.dismiss();
    }
}
