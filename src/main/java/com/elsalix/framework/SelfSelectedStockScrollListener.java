package com.elsalix.framework;

import android.support.v7.widget.RecyclerView;

/**
 * 自选界面滚动监听器
 */
final class SelfSelectedStockScrollListener extends RecyclerView.OnScrollListener {

    final SelfSelectedStockPage page;

    SelfSelectedStockScrollListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    /**
     * Closes any opened row view, but only when the object from getAdapter() is a
     * StockListAdapter. Otherwise it does nothing.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView.getAdapter() instanceof StockListAdapter) {
            ((StockListAdapter) recyclerView.getAdapter()).closeOpenedView();
        }
    }
}
