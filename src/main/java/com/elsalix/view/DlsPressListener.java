/*
 * Marks a press in the activity's pendingState, setting 1 on down and clearing it on up. Events
 * are never consumed.
 */
package com.elsalix.view;

import android.view.MotionEvent;
import android.view.View;

final class DlsPressListener implements View.OnTouchListener {
    final DLSActivity activity;

    DlsPressListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            this.activity.pendingState = 1;
        } else if (event.getAction() == 1 && this.activity.pendingState == 1) {
            this.activity.pendingState = 0;
        }
        return false;
    }
}
