/*
 * Handles a tap on a stock row in the expandable market list. It copies the tapped group's stocks
 * into the shared price table, marks the tapped row as selected and opens the stock detail page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.elsalix.view.StockDetailPage;

/**
 * SGT行情页子项点击监听器
 */
final class SGTMarketPageChildClickListener implements ExpandableListView.OnChildClickListener {

    final SGTMarketPage page;

    SGTMarketPageChildClickListener(SGTMarketPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long l) {
        // 进入详情
        page.dataManager.priceTable2.selectedRow = childPosition + 1;

        // 当前股票
        final int length = ((PhoneSymInfoAndQuoteRes[]) page.childData.get(groupPosition)).length;
        // Replaces the table rows with a new array sized to the group's children. Each entry is a
        // fresh object filled through copyFrom, so the table does not hold the list's own row
        // objects. For example, tapping child 2 of a 5-stock group gives 5 rows and selectedRow 3,
        // because the row index is 1-based.
        page.dataManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[length];
        final PhoneSymInfoAndQuoteRes[] currentStocks = (PhoneSymInfoAndQuoteRes[]) page.childData.get(groupPosition);
        for (int it = 0; it < length; it++) {
            page.dataManager.priceTable2.rows[it] = new PhoneSymInfoAndQuoteRes();
            page.dataManager.priceTable2.rows[it].copyFrom(currentStocks[it]);
        }
        // Must run after both selectedRow and rows are set, because it works from the table state
        // just built.
        page.dataManager.currentStock();

        // 跳转过程
        final Intent intent = new Intent(page, StockDetailPage.class);
        // The detail page receives the market tag "HGT" as an extra.
        intent.putExtra("marketpage", "HGT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
        // Returning false reports the click as not consumed, so the list keeps its default
        // child-click handling.
        return false;
    }
}
