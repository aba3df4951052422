/*
 * Finishes the detail page on click, the same action BackClickListener performs.
 */
package com.elsalix.trade;

import android.view.View;

final class CloseDetailClickListener implements View.OnClickListener {

    final TradeDetailPage page;

    CloseDetailClickListener(TradeDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
