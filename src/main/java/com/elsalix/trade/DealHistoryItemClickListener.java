/*
 * Item click listener for the deal history list; the handler is empty, so clicking a row triggers
 * nothing.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

final class DealHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TradeDealHistoryPage page;

    DealHistoryItemClickListener(TradeDealHistoryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
