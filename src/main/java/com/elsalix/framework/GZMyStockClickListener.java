/*
 * Click handler for the my-stock page that opens MianZeActivity, using the page as the launching
 * context.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

/**
 * 我的股票页面点击监听器
 */
final class GZMyStockClickListener implements View.OnClickListener {

    final GZMyStockPage page;

    GZMyStockClickListener(GZMyStockPage page) {
        this.page = page;
    }

    /**
     * Ignores which view was clicked; every click starts the same activity.
     */
    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(page, MianZeActivity.class);
        page.startActivity(intent);
    }
}
