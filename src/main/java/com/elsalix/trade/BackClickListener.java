/*
 * Finishes the detail page when its back view is clicked.
 */
package com.elsalix.trade;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final TradeDetailPage page;

    BackClickListener(TradeDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
