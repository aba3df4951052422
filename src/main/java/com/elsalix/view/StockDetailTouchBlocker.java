/*
 * Consumes every touch on its view while KlineView.touchActive is set, so the view does not react
 * while the chart holds the gesture.
 */
package com.elsalix.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaren.bacai.market.KlineView;

final class StockDetailTouchBlocker implements View.OnTouchListener {
    final StockDetailPage page;

    StockDetailTouchBlocker(StockDetailPage page2) {
        this.page = page2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // PageSwipeListener clears this flag on its next touch, and from then on events pass
        // through again.
        if (KlineView.touchActive) {
            return true;
        }
        return false;
    }
}
