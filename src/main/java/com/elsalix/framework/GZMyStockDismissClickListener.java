/*
 * Click handler that only dismisses the page's noticeDialog and leaves all other page state
 * unchanged.
 */
package com.elsalix.framework;

import android.view.View;

final class GZMyStockDismissClickListener implements View.OnClickListener {
    final GZMyStockPage page;

    GZMyStockDismissClickListener(GZMyStockPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        this.page.noticeDialog.dismiss();
    }
}
