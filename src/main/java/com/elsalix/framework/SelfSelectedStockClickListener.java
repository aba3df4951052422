/*
 * Click handler for the logout control on the watch-list page that hands a confirm callback to
 * AppUtils.startActivityTask.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;

/**
 * 自选界面退出点击监听器
 */
final class SelfSelectedStockClickListener implements View.OnClickListener {

    final SelfSelectedStockPage page;

    SelfSelectedStockClickListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The callback keeps a reference to this listener. Its initialize method later reaches the
        // page through this listener's page field.
        AppUtils.startActivityTask(page, new SelfSelectedStockLogoutConfirmListener(this));
    }
}
