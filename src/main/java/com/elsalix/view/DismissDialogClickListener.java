/*
 * Closes the relogin dialog of the StockDetailPage on click, reading the dialog field from the
 * page when the click happens.
 */
package com.elsalix.view;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final StockDetailPage page;

    DismissDialogClickListener(StockDetailPage page2) {
        this.page = page2;
    }

    @Override
    public final void onClick(View v) {
        this.page.reloginDialog.dismiss();
    }
}
