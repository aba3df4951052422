/*
 * Touch listener for the table header that records the gesture's starting point on ACTION_DOWN.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * 表头触摸监听器
 */
final class TableHeaderTouchListener implements View.OnTouchListener {

    final TableActivity activity;

    TableHeaderTouchListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                activity.lastEvent = event;
                // Raw X is stored in lastY, and raw Y in startY and startX, as in the body and
                // activity touch listeners.
                activity.lastY = event.getRawX();
                activity.startY = event.getRawY();
                activity.startX = event.getRawY();
            }
        }

        // Returns false so header clicks and scroll handling still receive the event.
        return false;
    }
}
