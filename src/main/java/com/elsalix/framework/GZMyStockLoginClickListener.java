/*
 * Click handler that passes its page and a GZMyStockLoginCallback to AppUtils.startActivityTask.
 * The callback reaches the page again through this listener's page field.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;

final class GZMyStockLoginClickListener implements View.OnClickListener {
    final GZMyStockPage page;

    GZMyStockLoginClickListener(GZMyStockPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        AppUtils.startActivityTask(this.page, new GZMyStockLoginCallback(this));
    }
}
