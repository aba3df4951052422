/*
 * Closes the withdraw dialog without cancelling any order, then asks the trade data to fetch the
 * entrust list again.
 */
package com.elsalix.trade;

import android.view.View;

final class CancelWithdrawDialogListener implements View.OnClickListener {
    final TradeWithdrawnPage page;

    CancelWithdrawDialogListener(TradeWithdrawnPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dialog.dismiss();

        page.tradeData.requestEntrustList();
    }
}
