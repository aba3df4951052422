/*
 * Touch listener for the table body that records the gesture's starting point on ACTION_DOWN.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * 表体触摸监听器
 */
final class TableBodyTouchListener implements View.OnTouchListener {

    final TableActivity activity;

    TableBodyTouchListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                activity.lastEvent = event;
                // Same assignment as the other table touch listeners: raw X goes into lastY, and
                // raw Y goes into startY and startX.
                activity.lastY = event.getRawX();
                activity.startY = event.getRawY();
                activity.startX = event.getRawY();
            }
        }

        // Never consumes the event, so scrolling and clicks on the body still work.
        return false;
    }
}
