/*
 * When the login dialog is cancelled, marks the page's trade session as not logged in.
 */
package com.elsalix.trade;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final TradeLoginPage page;

    LoginCancelListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        page.tradeSession.loggedIn = false;
    }
}
