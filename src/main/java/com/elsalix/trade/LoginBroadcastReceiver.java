/*
 * Reacts to two login page broadcasts. A successful login hands off to page.onLoginSuccess. A
 * changed trade password returns the page to its logged-out state, with the session disconnected
 * and the password field cleared.
 */
package com.elsalix.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorsaren.gzgj.R;

final class LoginBroadcastReceiver extends BroadcastReceiver {
    final TradeLoginPage page;

    LoginBroadcastReceiver(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("action.to_order_page")) {
            page.onLoginSuccess();
        } else if (action.equals("action.trade_pwd_changed")) {
            page.backButton.setVisibility(View.GONE);
            page.loginButton.setVisibility(View.VISIBLE);

            page.tradeSession.connection.disconnect();
            page.tradeSession.firstLogin = false;

            String message = page.getResources().getString(R.string.trade_pleaseenter);
            page.statusText.setText(message);

            // Clears the old password so it is not submitted again.
            page.loginPwdEdit.setText(null);
        }
    }
}
