/*
 * Child-click handler for the market list. It copies every stock of the tapped group into the
 * session's price table and marks the tapped child as the selected row. It then calls currentStock
 * on the session and opens the stock detail page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

final class HsChildClickListener implements ExpandableListView.OnChildClickListener {
    HsChildClickListener(HSMarketPage page) {
        this.page = page;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView, View view, int i, int j, long l) {
        // selectedRow is one-based: tapping child 0 stores 1, and child 4 stores 5.
        page.quoteManager.priceTable2.selectedRow = j + 1;
        int k = ((PhoneSymInfoAndQuoteRes[]) page.groupPlaceholders.get(i)).length;
        // The table is rebuilt at the group's length, and each row is a new object filled by
        // copyFrom, so the table never shares row objects with the group array.
        page.quoteManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[k];
        PhoneSymInfoAndQuoteRes groupStocks[] = ((PhoneSymInfoAndQuoteRes[]) page.groupPlaceholders.get(i));
        for (int j1 = 0; j1 < k; j1++) {
            page.quoteManager.priceTable2.rows[j1] = new PhoneSymInfoAndQuoteRes();
            page.quoteManager.priceTable2.rows[j1].copyFrom(groupStocks[j1]);
            AppLog.debugLog.logDebug("mListView.setOnChildClickListener", AppUtils.decodeSwappedString(page.quoteManager.priceTable2.rows[j1].getLocalizedBytes()));
        }

        // currentStock is called only after the rows and selectedRow are in place, just before the
        // detail page starts.
        page.quoteManager.currentStock();
        Intent intent = new Intent(page, StockDetailPage.class);
        intent.setFlags(0x4000000);
        page.startActivity(intent);
        // Returning false reports that this listener did not consume the click.
        return false;
    }

    final HSMarketPage page;
}
