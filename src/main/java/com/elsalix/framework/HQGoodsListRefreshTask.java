/*
 * Runnable that re-requests goods-list quotes from the page's current marketIndex and marketType
 * each time it runs.
 */
package com.elsalix.framework;

final class HQGoodsListRefreshTask implements Runnable {
    final HQGoodsListPage page;

    HQGoodsListRefreshTask(HQGoodsListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.requestQuotes(this.page.marketIndex, this.page.marketType);
    }
}
