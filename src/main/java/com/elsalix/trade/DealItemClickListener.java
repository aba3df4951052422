/*
 * Item click listener for the deal list; its handler is empty, so clicking a row does nothing.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

final class DealItemClickListener implements AdapterView.OnItemClickListener {
    final TradeDealPage page;

    DealItemClickListener(TradeDealPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
