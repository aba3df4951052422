/*
 * Handles touch on a scrolling view. A down event stops the Scroller and clears pending handler
 * messages, and move events update the last Y position. Every event goes to the GestureDetector.
 * An up event the detector does not handle clears the messages and posts message 1 to the handler.
 * The method always returns true, so the caller treats each event as consumed.
 */
package com.lorsaren.bacai.market;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

final class FlingTouchController {
    private Handler handler;
    private float lastY;
    private GestureDetector gestureDetector;
    private boolean moved;
    private Scroller scroller;

    /**
     * Drops queued messages with what 0 or 1, so that a new touch or the message posted on release
     * never runs alongside a stale one.
     */
    private void removeScrollMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public final boolean handleTouch(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case 0:
                // Action 0 is ACTION_DOWN. Any fling still running is stopped so the list stays
                // under the finger.
                lastY = (paramMotionEvent.getY());
                scroller.forceFinished(true);
                removeScrollMessages();
                break;
            case 2:
                // lastY moves only after a change of at least one whole pixel, so small moves add
                // up. From lastY 100.0, a Y of 100.6 gives 0 and keeps lastY, and a later Y of
                // 101.2 gives 1.
                int i = (int) (paramMotionEvent.getY() - lastY);
                if ((i != 0)) {
                    if (!moved) {
                        moved = true;
                    }
                    lastY = (paramMotionEvent.getY());
                }
                break;
            default:
                break;
        }
        if ((!gestureDetector.onTouchEvent(paramMotionEvent))
                && (paramMotionEvent.getAction() == 1)) {
            removeScrollMessages();
            handler.sendEmptyMessage(1);
        }
        return true;
    }
}
