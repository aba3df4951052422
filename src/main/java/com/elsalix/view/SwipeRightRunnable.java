/*
 * Runs showStock on a background thread after a right swipe.
 */
package com.elsalix.view;

final class SwipeRightRunnable extends Thread {
    final PageSwipeListener owner;

    SwipeRightRunnable(PageSwipeListener pageSwipeListener) {
        this.owner = pageSwipeListener;
    }

    @Override
    public final void run() {
        // The row is read when the thread runs, and one is subtracted because showStock takes a
        // zero-based index.
        this.owner.page.session.showStock(this.owner.page.session.priceTable2.selectedRow - 1);
    }
}
