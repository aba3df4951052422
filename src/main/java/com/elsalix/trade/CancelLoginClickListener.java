/*
 * Aborts a login in progress: it shows the cancelled status, swaps the back button for the login
 * button, disconnects the session connection and clears the first-login flag.
 */
package com.elsalix.trade;

import android.view.View;

import com.lorsaren.gzgj.R;

final class CancelLoginClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    CancelLoginClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.statusText.setText(page.getString(R.string.trade_longincancel));

        page.backButton.setVisibility(View.GONE);
        page.loginButton.setVisibility(View.VISIBLE);

        page.tradeSession.connection.disconnect();
        page.tradeSession.firstLogin = false;
    }
}
