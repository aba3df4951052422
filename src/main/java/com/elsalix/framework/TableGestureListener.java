/*
 * Turns gestures on the table into scrolling. The header and body scroll together horizontally,
 * and the body scrolls vertically. Touch listeners and onDown store the last raw position in the
 * activity's lastY and startY fields. onScroll computes its own deltas from these fields and moves
 * them forward after each move. The widths of the scroll view and its content are measured lazily
 * and used to stop horizontal movement at the edges.
 */
package com.elsalix.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 表格手势监听器
 */
public final class TableGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TableActivity activity;
    /**
     * Zero means not yet measured; the gesture methods measure again until a non-zero width is
     * read.
     */
    int viewWidth = 0;
    int contentWidth = 0;

    public TableGestureListener(TableActivity activity) {
        this.activity = activity;
        // Read at construction, possibly before layout, in which case both widths stay 0 until a
        // gesture measures them again.
        viewWidth = activity.horizontalScroll.getWidth();
        contentWidth = activity.horizontalScroll.getChildAt(0).getWidth();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        activity.lastEvent = e;
        // Same reference points as the touch listeners, so onScroll starts from the down position.
        activity.lastY = e.getRawX();
        activity.startY = e.getRawY();
        activity.startX = e.getRawY();

        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (viewWidth == 0) {
            viewWidth = activity.horizontalScroll.getWidth();
        }

        if (contentWidth == 0) {
            contentWidth = activity.horizontalScroll.getChildAt(0).getWidth();
        }

        // The detector's own distances are replaced by distances from the stored reference point.
        // For example, lastY 210 and a current raw X of 200 give distanceX 10.
        distanceX = activity.lastY - currentEvent.getRawX();
        distanceY = activity.startY - currentEvent.getRawY();
        // Moves below 1 px on both axes are ignored, and the reference is left in place so small
        // moves add up until they reach a whole pixel.
        if (Math.abs(distanceX) >= 1 || Math.abs(distanceY) >= 1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Horizontal scrolling beyond the right edge is blocked. For example, with
                // viewWidth 300 and contentWidth 800 the limit is scrollX 500; at 500, a finger
                // moving left (distanceX > 0) scrolls nothing. Any other horizontal move is
                // applied.
                if (activity.horizontalScroll.getScrollX() == contentWidth - viewWidth
                        && currentEvent.getRawX() < activity.lastY) {
                    activity.categoryScroll.scrollBy(0, 0);
                    activity.horizontalScroll.scrollBy(0, 0);
                } else {
                    // categoryScroll and horizontalScroll scroll by the same amount so the header
                    // stays in line with the body.
                    activity.categoryScroll.scrollBy((int) distanceX, 0);
                    activity.horizontalScroll.scrollBy((int) distanceX, 0);
                }
            } else {
                activity.verticalScroll.scrollBy(0, (int) distanceY);
            }

            // The reference point moves only after a move was applied.
            activity.lastY = currentEvent.getRawX();
            activity.startY = currentEvent.getRawY();
        }

        return super.onScroll(firstEvent, currentEvent, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        // Flings are handled only when the final event is ACTION_UP. Widths are measured again if
        // they are still 0.
        if (currentEvent.getAction() == MotionEvent.ACTION_UP) {
            if (viewWidth == 0) {
                viewWidth = activity.horizontalScroll.getWidth();
            }
            if (contentWidth == 0) {
                contentWidth = activity.horizontalScroll.getChildAt(0).getWidth();
            }
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                // A horizontal fling is started only when the view is strictly between both edges.
                // At scrollX 0, or at contentWidth minus viewWidth, nothing is flung.
                if (activity.horizontalScroll.getScrollX() != 0
                        && activity.horizontalScroll.getScrollX() != contentWidth - viewWidth) {
                    // The velocity is negated because the scroll views move opposite to the
                    // finger.
                    activity.categoryScroll.fling((int) -velocityX);
                    activity.horizontalScroll.fling((int) -velocityX);
                }
            } else {
                activity.verticalScroll.fling((int) -velocityY);
            }
        }

        return super.onFling(firstEvent, currentEvent, velocityX, velocityY);
    }
}
