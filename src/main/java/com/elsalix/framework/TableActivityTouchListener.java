/*
 * Touch listener that records the starting point of a gesture on ACTION_DOWN for the table's
 * scroll handling.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * TableActivity触摸监听器
 */
final class TableActivityTouchListener implements View.OnTouchListener {

    final TableActivity activity;

    TableActivityTouchListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // lastY gets the raw X coordinate, and startY and startX get the raw Y coordinate.
            // TableGestureListener reads lastY as its horizontal reference and startY as its
            // vertical one.
            case MotionEvent.ACTION_DOWN: {
                activity.lastEvent = event;
                activity.lastY = event.getRawX();
                activity.startY = event.getRawY();
                activity.startX = event.getRawY();
            }
        }

        // Returning false leaves the event unconsumed, so later handlers still receive the down
        // and its follow-up events.
        return false;
    }
}
