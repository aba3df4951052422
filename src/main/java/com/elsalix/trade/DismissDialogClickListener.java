/*
 * Dismisses the withdraw page's dialog without cancelling the order or reloading the list.
 */
package com.elsalix.trade;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final TradeWithdrawnPage page;

    DismissDialogClickListener(TradeWithdrawnPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dialog.dismiss();
    }
}
