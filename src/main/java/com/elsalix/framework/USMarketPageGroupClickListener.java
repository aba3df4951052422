/*
 * Handles a tap on a market group header on the US market page. It requests a sorted quote list
 * when a collapsed group is opened and otherwise lets the list behave normally.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

/**
 * 美股组点击监听器
 */
final class USMarketPageGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final USMarketPage page;

    USMarketPageGroupClickListener(USMarketPage page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
        // Only collapsed groups trigger a request; tapping an open group does nothing here before
        // the default collapse.
        if (!page.listView.isGroupExpanded(groupPosition)) {
            page.selectedGroup = groupPosition;
            // Records the selected group and sets the table's load state to 0x2 before the
            // request. The group's status and market code select the quotes, with fixed arguments
            // (1, 1, 0, 10, false).
            page.quoteManager.priceTable2.loadState = 0x2;

            MarketSession.getInstance();
            MarketSession.instance.requestSortedQuotes(
                    (byte) ((SymbolEntry) page.marketGroups.get(groupPosition)).status,
                    ((SymbolEntry) page.marketGroups.get(groupPosition)).marketCode,
                    (byte) 1, (byte) 1, 0, 10, false
            );
        }

        // Returns false so ExpandableListView still expands or collapses the group itself.
        return false;
    }
}
