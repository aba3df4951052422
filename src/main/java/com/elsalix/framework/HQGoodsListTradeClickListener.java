/*
 * Trade button handler for the goods list page. When AppConfig.isDebugMode is set, it shows the
 * relogin dialog and returns. Otherwise it starts the app task with an
 * HQGoodsListTradeLoginCallback.
 */
package com.elsalix.framework;

import android.view.View;

import com.elsalix.network.AppConfig;
import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

final class HQGoodsListTradeClickListener implements View.OnClickListener {
    final HQGoodsListPage page;

    HQGoodsListTradeClickListener(HQGoodsListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        // In debug mode the login task is skipped and the relogin dialog is shown instead.
        if (AppConfig.isDebugMode) {
            final HQGoodsListPage page = this.page;
            this.page.getString(R.string.dialog_title_tip);
            this.page.getString(R.string.dialog_vmlow);
            page.showReloginDialog();
            return;
        }
        // The callback reaches the page through this listener's page field.
        AppUtils.startActivityTask(this.page, new HQGoodsListTradeLoginCallback(this));
    }
}
