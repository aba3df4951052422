package com.elsalix.trade;

import android.view.View;

import com.lorsaren.gzgj.R;

/**
 * Closes the change-password dialog and brings back an empty login form.
 */
final class ResetLoginClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    ResetLoginClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.changePwdDialog.dismiss();
        String message = page.getResources().getString(R.string.trade_pleaseenter);
        page.messageView.setText(message);

        // Clears the password so it must be typed again.
        page.passwordInput.setText(null);

        page.verifyLayout.setVisibility(View.GONE);
        page.loginLayout.setVisibility(View.VISIBLE);

        // Drops the connection and clears firstLogin, so the next login starts new.
        page.tradeSession.connection.disconnect();
        page.tradeSession.firstLogin = false;
    }
}
