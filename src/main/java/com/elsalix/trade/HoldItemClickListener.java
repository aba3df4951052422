/*
 * Item click listener for the holdings list; its handler is empty, so clicking a holding row does
 * nothing.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

final class HoldItemClickListener implements AdapterView.OnItemClickListener {
    final TradeHoldPage page;

    HoldItemClickListener(TradeHoldPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
