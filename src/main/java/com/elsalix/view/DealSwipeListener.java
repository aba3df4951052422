/*
 * Turns a horizontal swipe on the DLS screen into a move to the previous or next row of the
 * session's priceTable2, then asks the session to show that stock. Down records the start x; on up
 * the travel decides the direction. selectedRow is 1-based and wraps around both ends.
 */
package com.elsalix.view;

import android.view.MotionEvent;
import android.view.View;

import com.app.session.PriceTable2;
import com.app.util.AppLog;

final class DealSwipeListener implements View.OnTouchListener {
    final DLSActivity activity;
    int lastX = -1;
    int startX = -1;

    DealSwipeListener(DLSActivity dlsActivity) {
        this.activity = dlsActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 0 is the down event. The start x is kept so the up event can measure how far the
        // finger travelled.
        if (event.getAction() == 0) {
            this.startX = (int) event.getRawX();
            this.lastX = this.startX;
        } else if (event.getAction() == 1) {
            int count = this.activity.appData.priceTable2.rows.length;
            int curPos = this.activity.appData.priceTable2.selectedRow;
            this.lastX = (int) event.getRawX();
            int calcX = this.lastX - this.startX;
            // A swipe must cover more than 40 pixels; shorter travel changes nothing.
            if (this.startX != -1 && calcX > 40) {
                AppLog.debugLog.logDebug("往右滑动", "往右滑动");
                // Moving right steps back, wrapping from 1 to the last row. For example, with 5
                // rows and selectedRow 1, selectedRow becomes 5 and showStock receives 4.
                if (this.activity.appData.priceTable2.selectedRow <= 1) {
                    this.activity.appData.priceTable2.selectedRow = count;
                } else {
                    PriceTable2 priceTable2 = this.activity.appData.priceTable2;
                    priceTable2.selectedRow--;
                }
                this.activity.appData.showStock(this.activity.appData.priceTable2.selectedRow - 1);
            } else if (this.startX != -1 && calcX < -40) {
                AppLog.debugLog.logDebug("往左滑动", "往左滑动");
                // Moving left steps forward, wrapping from the last row back to 1.
                if (curPos >= count) {
                    this.activity.appData.priceTable2.selectedRow = 1;
                } else {
                    PriceTable2 priceTable22 = this.activity.appData.priceTable2;
                    priceTable22.selectedRow++;
                }
                this.activity.appData.showStock(this.activity.appData.priceTable2.selectedRow - 1);
            }
        }
        // Returning false leaves the events to the view's other handlers.
        return false;
    }
}
