/*
 * Validates the login page's change-password dialog and, when every check passes, asks the trade
 * session to change the password. The checks run in a fixed order and the first failure shows a
 * single toast: an empty field, then a mismatch, then a length other than 8, then
 * AppUtils.isValidPassword.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.Toast;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

// LOGIN ON CHANGE PASSWORD
final class LoginPwdChangeClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    LoginPwdChangeClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a field of only spaces count as empty and keeps surrounding spaces out of
        // the request.
        String oldPassword = page.changePasswordDialog.getOldPassword().trim();
        String newPassword = page.changePasswordDialog.getNewPassword().trim();
        String confirmPassword = page.changePasswordDialog.getConfirmPassword().trim();

        // All three fields must be non-empty before any other check runs.
        if (!"".equals(oldPassword) && !"".equals(newPassword) && !"".equals(confirmPassword)) {
            if (!confirmPassword.equals(newPassword)) {
                String error = page.getString(R.string.trade_psw_same);
                Toast.makeText(page, error, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() != 8) {
                String message = page.getString(R.string.trade_changeerrorlength);
                Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isValidPassword(newPassword)) {
                String message = page.getString(R.string.trade_changeerror);
                Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
            } else {
                // The old password is checked here only for being non-empty.
                page.tradeSession.changePassword(oldPassword, newPassword);
            }
        } else {
            String message = page.getString(R.string.trade_psw_notnull);
            Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
        }
    }
}
