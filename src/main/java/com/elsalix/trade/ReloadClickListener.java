/*
 * Reloads the main page by resetting its trade data, the same step that follows a successful
 * password change.
 */
package com.elsalix.trade;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final TradeMainPage page;

    ReloadClickListener(TradeMainPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.resetTradeData();
    }
}
