/*
 * Handles a tap on a market group header. Opening a group requests a sorted quote list for it. The
 * listener also keeps the page's expandedStates map so that at most one group is marked open. The
 * adapter is then given that map and refreshed.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

/**
 * SGT行情页组点击监听器
 */
final class SGTMarketPageGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SGTMarketPage page;

    SGTMarketPageGroupClickListener(SGTMarketPage page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long l) {
        // Only a group that is currently collapsed starts a quote request. Tapping an open group
        // just marks it closed.
        if (!page.marketList.isGroupExpanded(groupPosition)) {
            page.currentGroup = groupPosition;

            // Sets the table's load state to 0x2 before the request. The group's status and market
            // code select what is requested, with fixed arguments (1, 1, 0, 10, false).
            page.dataManager.priceTable2.loadState = 0x2;
            MarketSession.instance.requestSortedQuotes(
                    (byte) ((SymbolEntry) page.groups.get(groupPosition)).status,
                    ((SymbolEntry) page.groups.get(groupPosition)).marketCode,
                    (byte) 1, (byte) 1, 0, 10, false
            );
            page.expandedStates.put(groupPosition, true);
        } else {
            page.expandedStates.put(groupPosition, false);
        }

        // 关闭所有展开的
        for (int i = 0; i < page.adapter.getGroupCount(); i++) {
            // Every other group is marked closed, whatever its earlier state, so only the tapped
            // group can remain true.
            if (groupPosition != i) {
                page.expandedStates.put(i, false);
            }
        }

        // The adapter receives the page's own map reference, not a copy. Later changes to
        // expandedStates are therefore visible to it.
        page.adapter.expandedGroups = page.expandedStates;
        page.adapter.notifyDataSetChanged();

        // Returning false lets ExpandableListView carry out its own expand or collapse after this
        // bookkeeping.
        return false;
    }
}
