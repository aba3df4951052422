/*
 * Handles a tap on a watch-list row. It marks that stock as selected in the shared price table of
 * the session and opens the detail page.
 */
package com.elsalix.framework;

import android.content.Intent;

import com.app.session.MarketSession;
import com.elsalix.view.StockDetailPage;

/**
 * 自选界面行点击监听器
 */
final class SelfSelectedStockItemClickListener implements ItemClickCallback {

    final SelfSelectedStockPage page;

    SelfSelectedStockItemClickListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(int index) {
        // 进入详情页
        final StockEntry entry = (StockEntry) page.displayItems.get(index);
        // Uses the entry's own stored index, not the tapped position, so it still works when
        // displayItems is ordered differently from the table. The +1 makes the row 1-based; an
        // entry index of 0 gives row 1.
        MarketSession.getInstance().priceTable2.selectedRow = entry.getIndex() + 1;
        // Called after selectedRow is set so the current stock follows the new selection.
        MarketSession.getInstance().currentStock();

        final Intent intent = new Intent(page, StockDetailPage.class);
        // CLEAR_TOP brings back an existing detail activity in the task instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
    }
}
