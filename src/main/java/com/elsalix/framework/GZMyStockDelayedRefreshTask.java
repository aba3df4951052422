/*
 * Runnable that, when run, reloads the stock page from the page's stockList field as it stands at
 * that moment.
 */
package com.elsalix.framework;

final class GZMyStockDelayedRefreshTask implements Runnable {
    final GZMyStockPage page;

    GZMyStockDelayedRefreshTask(GZMyStockPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.loadPage(this.page.stockList);
    }
}
