/*
 * Child-click handler for the HK market list. It replaces quoteService's priceTable2 rows with new
 * objects copied from the tapped group's quotes, marks the tapped row and calls currentStock. It
 * then opens StockDetailPage; unlike the HGT handler, it adds no marketpage extra.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

final class HKMarketChildClickListener implements ExpandableListView.OnChildClickListener {
    final HKMarketPage page;

    HKMarketChildClickListener(HKMarketPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(final ExpandableListView expandableListView, final View childView,
                                final int groupPosition, final int childPosition, final long l) {
        // The row is one-based: childPosition 2 gives selectedRow 3.
        this.page.quoteService.priceTable2.selectedRow = childPosition + 1;
        final int stockCount = ((PhoneSymInfoAndQuoteRes[]) this.page.groupQuotes.get(groupPosition)).length;
        this.page.quoteService.priceTable2.rows = new PhoneSymInfoAndQuoteRes[stockCount];
        final PhoneSymInfoAndQuoteRes[] pp = (PhoneSymInfoAndQuoteRes[]) this.page.groupQuotes.get(groupPosition);
        // The loop assumes the group's array has no null entries, because copyFrom is called on
        // every element.
        for (int i = 0; i < stockCount; ++i) {
            this.page.quoteService.priceTable2.rows[i] = new PhoneSymInfoAndQuoteRes();
            this.page.quoteService.priceTable2.rows[i].copyFrom(pp[i]);
        }
        this.page.quoteService.currentStock();
        final Intent intent = new Intent(this.page, StockDetailPage.class);
        // This flag is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.page.startActivity(intent);
        // Returning false lets the list's default child-click handling go on.
        return false;
    }
}
