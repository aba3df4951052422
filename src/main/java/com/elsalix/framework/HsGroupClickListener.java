/*
 * Group-click handler that acts only when a collapsed group is tapped. It stores the group index,
 * sets the price table's load state to 2 and asks the session for sorted quotes of that group's
 * market.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

final class HsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    HsGroupClickListener(HSMarketPage page) {
        this.page = page;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int index, long l) {
        // Tapping an already expanded group sends no request, and returning false leaves expand
        // and collapse to the list itself.
        if (!page.marketList.isGroupExpanded(index)) {
            page.currentIndex = index;
            page.quoteManager.priceTable2.loadState = 2;
            // The status byte and market code come from the tapped group's SymbolEntry, and the
            // remaining arguments are fixed.
            MarketSession.instance.requestSortedQuotes((byte) ((SymbolEntry) page.marketEntries.get(index)).status, ((SymbolEntry) page.marketEntries.get(index)).marketCode, (byte) 1, (byte) 1, 0, 10, false);
        }
        return false;
    }

    final HSMarketPage page;
}
