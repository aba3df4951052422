/*
 * Expand listener that collapses every other open group in the HGT market list as soon as one
 * group expands, so only one group stays open on screen.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HGTMarketGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final HGTMarketPage page;

    HGTMarketGroupExpandListener(HGTMarketPage page) {
        this.page = page;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        for (int expandIndex = 0; expandIndex < this.page.adapter.getGroupCount(); ++expandIndex) {
            if (groupPosition != expandIndex && this.page.marketList.isGroupExpanded(expandIndex))
                this.page.marketList.collapseGroup(expandIndex);
        }
    }
}
