/*
 * Passes an ExitConfirmCallback to AppUtils.startActivityTask with the page as context when
 * clicked; all exit steps run in that callback.
 */
package com.elsalix.view;

import android.view.View;

import com.app.util.AppUtils;

final class ExitConfirmClickListener implements View.OnClickListener {
    final StockDetailPage page;

    ExitConfirmClickListener(StockDetailPage page2) {
        this.page = page2;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.startActivityTask(this.page, new ExitConfirmCallback(this));
    }
}
