/*
 * Dismisses the main page's exit dialog, leaving the page open and the session unchanged.
 */
package com.elsalix.trade;

import android.view.View;

final class DismissMainDialogListener implements View.OnClickListener {
    final TradeMainPage page;

    DismissMainDialogListener(TradeMainPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.exitDialog.dismiss();
    }
}
