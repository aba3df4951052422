/*
 * Clears the verify page's code input fields through TradeVerifyPage.clearCodeEdits.
 */
package com.elsalix.trade;

import android.view.View;

final class VerifyActionClickListener implements View.OnClickListener {
    final TradeVerifyPage page;

    VerifyActionClickListener(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TradeVerifyPage.clearCodeEdits(page);
    }
}
