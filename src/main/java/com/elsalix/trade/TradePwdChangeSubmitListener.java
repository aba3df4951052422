/*
 * Validates the verify page's change-password dialog and, when all checks pass, sends the change
 * through page.tradeData. The checks run in a fixed order and the first failure shows one toast:
 * an empty field, then a mismatch, then a length other than 8, then a password rejected by
 * AppUtils.isValidPassword.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.Toast;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

final class TradePwdChangeSubmitListener implements View.OnClickListener {
    final TradeVerifyPage page;

    TradePwdChangeSubmitListener(TradeVerifyPage page) {
        this.page = page;
    }

    // SUBMIT BUTTON
    @Override
    public void onClick(View v) {
        // Trimming makes a field of only spaces count as empty and keeps surrounding spaces out of
        // the change request.
        String oldPassword = page.verifyDialog.getOldPassword().trim();
        String newPassword = page.verifyDialog.getNewPassword().trim();
        String confirmPassword = page.verifyDialog.getConfirmPassword().trim();

        if (!"".equals(oldPassword) && !"".equals(newPassword) && !"".equals(confirmPassword)) {
            if (!confirmPassword.equals(newPassword)) {
                String message = page.getString(R.string.trade_psw_same);
                Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() != 8) {
                String message = page.getString(R.string.trade_changeerrorlength);
                Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.isValidPassword(newPassword)) {
                String message = page.getString(R.string.trade_changeerror);
                Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
            } else {
                // The old password is checked here only for being non-empty.
                page.tradeData.changePassword(oldPassword, newPassword);
            }
        } else {
            String message = page.getString(R.string.trade_psw_notnull);
            Toast.makeText(page, message, Toast.LENGTH_SHORT).show();
        }
    }
}
