/*
 * Keeps a single group open in the market list by collapsing every other expanded group whenever
 * one group expands.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

/**
 * SGT行情页组展开监听器
 */
final class SGTMarketPageGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final SGTMarketPage page;

    SGTMarketPageGroupExpandListener(SGTMarketPage page) {
        this.page = page;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 关闭其他已展开的
        for (int i = 0; i < page.adapter.getGroupCount(); i++) {
            // Skips the group that just expanded, and skips groups already collapsed so no
            // needless collapse events fire.
            if (groupPosition != i && page.marketList.isGroupExpanded(i)) {
                page.marketList.collapseGroup(i);
            }
        }
    }
}
