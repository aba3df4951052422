/*
 * Click listener for login page views whose clicks should have no effect.
 */
package com.elsalix.trade;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    NoOpClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    }
}
