/*
 * Dismisses the verify dialog and then finishes the verify page, so closing the dialog also leaves
 * the page.
 */
package com.elsalix.trade;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final TradeVerifyPage page;

    CloseDialogClickListener(TradeVerifyPage page) {
        this.page = page;
    }

    // CLOSE DIALOG BUTTON
    @Override
    public void onClick(View v) {
        page.verifyDialog.dismiss();
        page.finish();
    }
}
