/*
 * Click handler that passes the goods list page and an HQGoodsListLoginCallback to
 * AppUtils.startActivityTask. The callback reads the page back through this listener.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;

final class HQGoodsListLoginClickListener implements View.OnClickListener {
    final HQGoodsListPage page;

    HQGoodsListLoginClickListener(HQGoodsListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        AppUtils.startActivityTask(this.page, new HQGoodsListLoginCallback(this));
    }
}
