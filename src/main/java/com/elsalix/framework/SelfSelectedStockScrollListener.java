package com.elsalix.framework;

import android.support.v7.widget.RecyclerView;

/**
 * 自选界面滚动监听器
 */
final class SelfSelectedStockScrollListener extends android.support.v7.widget.bi {

    final SelfSelectedStockPage page;

    SelfSelectedStockScrollListener(SelfSelectedStockPage page) {
        this.page = page;
    }

    /**
     * Closes any opened row view, but only when the object from c() is a StockListAdapter.
     * Otherwise it does nothing.
     */
    @Override
    public void a(RecyclerView recyclerView) {
        if (recyclerView.c() instanceof StockListAdapter) {
            ((StockListAdapter) recyclerView.c()).closeOpenedView();
        }
    }
}
