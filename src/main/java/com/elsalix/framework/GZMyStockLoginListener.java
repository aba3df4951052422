/*
 * Click handler on the my-stock page that branches on the debug flag. In debug mode it ends by
 * calling the page's acquireScreenWakeLock; otherwise it passes a LogoutToMainListener wrapping
 * this listener to AppUtils.startActivityTask.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;
import com.elsalix.network.AppConfig;
import com.lorsaren.gzgj.R;

final class GZMyStockLoginListener
        implements View.OnClickListener {
    final GZMyStockPage page;

    GZMyStockLoginListener(GZMyStockPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (AppConfig.isDebugMode) {
            page.getString(R.string.dialog_title_tip);
            page.getString(R.string.dialog_vmlow);
            page.acquireScreenWakeLock();
        } else {
            AppUtils.startActivityTask(page, new LogoutToMainListener(this));
        }
    }
}
