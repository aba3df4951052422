/*
 * Expand listener that collapses any other open group of the HK market list when one group
 * expands, so at most one group stays open on screen.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HKMarketGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final HKMarketPage page;

    HKMarketGroupExpandListener(HKMarketPage page) {
        this.page = page;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        for (int expandIndex = 0; expandIndex < this.page.adapter.getGroupCount(); ++expandIndex) {
            if (groupPosition != expandIndex && this.page.marketListView.isGroupExpanded(expandIndex))
                this.page.marketListView.collapseGroup(expandIndex);
        }
    }
}
