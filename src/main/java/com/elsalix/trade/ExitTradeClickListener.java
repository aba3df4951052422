/*
 * Marks the shared session state as logged out and leaves the verify page without asking for
 * confirmation.
 */
package com.elsalix.trade;

import android.view.View;

import com.elsalix.framework.HomeFramework;

final class ExitTradeClickListener implements View.OnClickListener {
    final TradeVerifyPage page;

    ExitTradeClickListener(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        HomeFramework.instance.sessionState.loggedIn = false;
        page.finish();
    }
}
