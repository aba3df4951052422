/*
 * Button listener for a deal history page dialog; its handler takes no action.
 */
package com.elsalix.trade;

import android.content.DialogInterface;

final class DealHistoryDialogListener implements DialogInterface.OnClickListener {
    final TradeDealHistoryPage page;

    DealHistoryDialogListener(TradeDealHistoryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
