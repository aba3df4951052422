/*
 * Handles touches on the stock detail page and turns a horizontal swipe into a switch to the
 * previous or next stock of the session's priceTable2. The swipe is animated by showing a snapshot
 * of the scroll view in mirrorImage sliding out while the scroll view slides in. A background
 * thread then calls showStock with the new zero-based index. selectedRow is 1-based and wraps at
 * both ends.
 */
package com.elsalix.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.util.AppLog;
import com.lorsaren.bacai.market.KlineView;
import com.lorsaren.gzgj.R;

final class PageSwipeListener implements View.OnTouchListener {
    int lastX = -1;
    final StockDetailPage page;
    int startX = -1;

    PageSwipeListener(StockDetailPage page2) {
        this.page = page2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch here locks the title against the next quote refresh and clears
        // KlineView.touchActive, which releases the chart's hold used by the touch blocker.
        StockDetailPage.lockTitle(this.page);
        if (KlineView.touchActive) {
            KlineView.touchActive = false;
        }
        // Down returns true to consume the event, so the rest of the gesture, including the up
        // event, is delivered to this listener.
        if (event.getAction() == 0) {
            this.startX = (int) event.getRawX();
            this.lastX = this.startX;
            return true;
        } else if (event.getAction() == 1) {
            int count = this.page.session.priceTable2.rows.length;
            int curPos = this.page.session.priceTable2.selectedRow;
            this.lastX = (int) event.getRawX();
            int calcX = this.lastX - this.startX;
            // Travel must exceed 40 pixels; anything between -40 and 40, or an up event with no
            // recorded down, leaves the page as it is.
            if (this.startX != -1 && calcX > 40) {
                AppLog.debugLog.logDebug("往右滑动", "往右滑动");
                // prepareStockSwitch runs before the row index changes.
                this.page.prepareStockSwitch();
                // A rightward swipe steps back and wraps from 1 to the last row. For example, with
                // 4 rows and selectedRow 1, the new row is 4 and showStock gets 3.
                if (this.page.session.priceTable2.selectedRow <= 1) {
                    this.page.session.priceTable2.selectedRow = count;
                } else {
                    this.page.session.priceTable2.selectedRow--;
                }
                // The current scroll view is captured as a drawable and shown in mirrorImage; that
                // copy animates out while the real view animates in with the new stock's content.
                BitmapDrawable curBmp = this.page.captureDrawable(this.page.scrollView);
                this.page.mirrorImage.setVisibility(0);
                this.page.mirrorImage.setImageDrawable(curBmp);
                Animation curAnim = AnimationUtils.loadAnimation(this.page, R.anim.push_right_out);
                Animation nextAnim = AnimationUtils.loadAnimation(this.page, R.anim.push_right_in);
                // setFillAfter keeps both views at their final animated position instead of
                // snapping back when the animation ends.
                curAnim.setFillAfter(true);
                nextAnim.setFillAfter(true);
                this.page.mirrorImage.setAnimation(curAnim);
                this.page.scrollView.setAnimation(nextAnim);
                if (curBmp != null && curBmp.getBitmap().isRecycled()) {
                    curBmp.getBitmap().recycle();
                }
                // showStock runs on a separate thread, after selectedRow has already been updated.
                new SwipeRightRunnable(this).start();
                return false;
            } else if (this.startX == -1 || calcX >= -40) {
                return false;
            } else {
                AppLog.debugLog.logDebug("往左滑动", "往左滑动");
                this.page.prepareStockSwitch();
                // curPos was read before prepareStockSwitch. At or past the last row the selection
                // wraps to 1; with 4 rows and selectedRow 4, the new row is 1 and showStock gets
                // 0.
                if (curPos >= count) {
                    this.page.session.priceTable2.selectedRow = 1;
                } else {
                    this.page.session.priceTable2.selectedRow++;
                }
                BitmapDrawable curBmp2 = this.page.captureDrawable(this.page.scrollView);
                this.page.mirrorImage.setVisibility(0);
                this.page.mirrorImage.setImageDrawable(curBmp2);
                Animation curAnim2 = AnimationUtils.loadAnimation(this.page, R.anim.push_left_out);
                Animation nextAnim2 = AnimationUtils.loadAnimation(this.page, R.anim.push_left_in);
                curAnim2.setFillAfter(true);
                nextAnim2.setFillAfter(true);
                this.page.mirrorImage.setAnimation(curAnim2);
                this.page.scrollView.setAnimation(nextAnim2);
                if (curBmp2 != null && curBmp2.getBitmap().isRecycled()) {
                    curBmp2.getBitmap().recycle();
                }
                new SwipeLeftRunnable(this).start();
                return false;
            }
        } else {
            return false;
        }
    }
}
