/*
 * Expand listener that collapses any other open group of the US market list when one group
 * expands, so the view shows at most one open group.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class USMarketGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final USMarketPage page;

    USMarketGroupExpandListener(USMarketPage page) {
        this.page = page;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        for (int expandIndex = 0; expandIndex < this.page.adapter.getGroupCount(); ++expandIndex) {
            if (groupPosition != expandIndex && this.page.listView.isGroupExpanded(expandIndex))
                this.page.listView.collapseGroup(expandIndex);
        }
    }
}
