/*
 * Confirms leaving the verify page: it marks the shared session state as logged out, dismisses the
 * dialog it is given, then finishes the page.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.ButtonClickCallback;

final class DialogConfirmExitListener implements ButtonClickCallback {
    final TradeVerifyPage page;

    DialogConfirmExitListener(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onButtonClick(View v, AlertDialog dialog) {
        HomeFramework.instance.sessionState.loggedIn = false;

        dialog.dismiss();
        page.finish();
    }
}
