/*
 * Keeps at most one group open. When a group expands, every other expanded group is collapsed, so
 * expanding group 2 while group 0 is open closes group 0.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HsGroupExpandListener
        implements ExpandableListView.OnGroupExpandListener {
    HsGroupExpandListener(HSMarketPage page) {
        this.page = page;
    }

    @Override
    public final void onGroupExpand(int groupIndex) {
        for (int index = 0; index < page.adapter.getGroupCount(); index++) {
            if ((groupIndex != index) && (page.marketList.isGroupExpanded(index))) {
                page.marketList.collapseGroup(index);
            }
        }
    }

    final HSMarketPage page;
}
