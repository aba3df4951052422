/*
 * Opens the detail page for a clicked withdrawable order, storing that order's entrust map in
 * page.tradeData.orderResult before starting TradeDetailPage.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class WithdrawnItemClickListener implements AdapterView.OnItemClickListener {
    final TradeWithdrawnPage page;

    WithdrawnItemClickListener(TradeWithdrawnPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into entrusts, and the map is stored before startActivity
        // runs.
        page.tradeData.orderResult = (HashMap) page.tradeData.entrusts.get(position);

        Intent intent = new Intent(page, TradeDetailPage.class);
        page.startActivity(intent);
    }
}
