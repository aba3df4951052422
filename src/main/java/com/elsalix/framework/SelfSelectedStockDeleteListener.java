/*
 * Removes a watch-list entry at a given position. It sends the removal to the market session, then
 * drops the entry from the page's lists and refreshes the list.
 */
package com.elsalix.framework;

import com.app.session.MarketSession;

/**
 * 自选界面删除监听器
 */
final class SelfSelectedStockDeleteListener implements DeleteCallback {

    final SelfSelectedStockPage page;

    SelfSelectedStockDeleteListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    /**
     * The entry is read from displayItems before anything is removed, so its quote is sent for the
     * correct row.
     */
    @Override
    public void onDelete(int index) {
        // 删除实现
        final StockEntry entry = (StockEntry) page.displayItems.get(index);

        // 发送删除请求
        MarketSession.getInstance().removeFromWatch(entry.getQuote());

        // 前端删除
        page.stockItems.remove(index);
        // The same index is removed from stockItems and displayItems, so both lists must stay
        // aligned position by position. Otherwise a different stock would be dropped from one of
        // them.
        page.displayItems.remove(index);
        page.stockAdapter.notifyDataSetChanged();

        // 刷新列表
        page.onResume();
    }
}
