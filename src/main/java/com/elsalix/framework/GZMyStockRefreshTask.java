/*
 * Runnable that reloads the stock page with the page's current stockList each time it runs.
 */
package com.elsalix.framework;

final class GZMyStockRefreshTask implements Runnable {
    final GZMyStockPage page;

    GZMyStockRefreshTask(GZMyStockPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.loadPage(this.page.stockList);
    }
}
