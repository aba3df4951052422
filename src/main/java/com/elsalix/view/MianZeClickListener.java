/*
 * Click handler that opens MianZeActivity from the StockDetailPage it holds, starting a new
 * activity on each click with no extras.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

final class MianZeClickListener implements View.OnClickListener {
    final StockDetailPage page;

    MianZeClickListener(StockDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Intent localIntent = new Intent(this.page, MianZeActivity.class);
        this.page.startActivity(localIntent);
    }
}
