/*
 * Watches one verification code field. Typing a character moves focus on. After each change the
 * continue button is enabled only if a send way is chosen, the code length is 6 and
 * page.verifyReady is set.
 */
package com.elsalix.trade;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyCodeTextWatcher implements TextWatcher {
    final TradeVerifyPage page;

    VerifyCodeTextWatcher(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing (necessary override)
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing (necessary override)
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // A deletion that leaves the field empty does not move focus.
        if (length > 0) {
            TradeVerifyPage.moveFocusToNext(page);
            page.backspaceFirst = false;
        }

        // Length of the string returned by page.acquireScreenWakeLock(), compared with 6 below.
        int verifyCodeLength = page.acquireScreenWakeLock().length();

        // enable continueButton
        if (TradeVerifyPage.hasSelectedSendWay(page) && 6 == verifyCodeLength && page.verifyReady) {
            page.continueButton.setEnabled(true);
        } else {
            page.continueButton.setEnabled(false);
        }
    }
}
