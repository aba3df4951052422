/*
 * Group-click handler for the HGT market list that keeps at most one true entry in the page's
 * expandStates map. Clicking a collapsed group records it as selectedGroup, prepares it, shows
 * loading, sets loadState to 2, requests that group's sorted quotes and marks it open. Clicking an
 * open group only marks it closed. The adapter then gets the map and redraws.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

final class HGTMarketGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HGTMarketPage page;

    HGTMarketGroupClickListener(HGTMarketPage page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView expandableListView, final View view,
                                final int groupPosition, final long l) {
        if (this.page.marketList.isGroupExpanded(groupPosition)) {
            this.page.expandStates.put(groupPosition, false);
        } else {
            this.page.selectedGroup = groupPosition;
            // Here prepareGroup runs before showGroupLoading; the HK handler calls them in the
            // opposite order.
            HGTMarketPage.prepareGroup(this.page);
            HGTMarketPage.showGroupLoading(this.page);
            this.page.dataManager.priceTable2.loadState = 2;
            MarketSession.getInstance();
            // The group's status and marketCode select the request. The trailing arguments are the
            // same on every click.
            MarketSession.instance.requestSortedQuotes((byte) ((SymbolEntry) this.page.groups.get(groupPosition)).status, ((SymbolEntry) this.page.groups.get(groupPosition)).marketCode, (byte) 1, (byte) 1, 0, 10, false);
            this.page.expandStates.put(groupPosition, true);
        }
        // Every other group is marked closed. For example, with 4 groups and a click on group 2,
        // entries 0, 1 and 3 become false.
        for (int i = 0; i < this.page.adapter.getGroupCount(); ++i) {
            if (groupPosition != i) {
                this.page.expandStates.put(i, false);
            }
        }
        // The adapter receives the same map object, not a copy, before notifyDataSetChanged
        // redraws the list.
        this.page.adapter.expandedGroups = this.page.expandStates;
        this.page.adapter.notifyDataSetChanged();
        // Returning false lets the ExpandableListView still expand or collapse the group itself.
        return false;
    }
}
