package com.lorsaren.bacai.market;

import java.util.TimerTask;

/**
 * Timer tick that moves the drag offset and redraws. host must be set before the task is
 * scheduled.
 */
final class RefreshTimerTask extends TimerTask {
    @Override
    public void run() {
        // Each tick does nothing unless host.dragging is true. A tick scrolls by the movement
        // since the last one and clears dragging until the next touch move sets it again.
        if (host.dragging) {
            QuoteTouchHandler.applyDrag(host);
            QuoteTouchHandler.clearDragging(host);
            host.viewQuote.postRefresh();
        }
    }

    QuoteTouchHandler host;
}
