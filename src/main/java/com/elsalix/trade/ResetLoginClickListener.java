/*
 * Closes the change-password dialog and returns the login page to its logged-out state. The prompt
 * text is shown again, the password is cleared, and the login button replaces the back button. The
 * session connection is dropped and firstLogin is cleared.
 */
package com.elsalix.trade;

import android.view.View;

import com.lorsaren.gzgj.R;

final class ResetLoginClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    ResetLoginClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.changePasswordDialog.dismiss();
        String message = page.getResources().getString(R.string.trade_pleaseenter);
        page.statusText.setText(message);

        page.loginPwdEdit.setText(null);

        page.backButton.setVisibility(View.GONE);
        page.loginButton.setVisibility(View.VISIBLE);

        page.tradeSession.connection.disconnect();
        page.tradeSession.firstLogin = false;
    }
}
