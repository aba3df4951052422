package com.lorsaren.bacai.market;

import java.util.TimerTask;

/**
 * Timer tick that moves the drag offset and redraws. host must be set before the task is
 * scheduled.
 */
final class RefreshTimerTask extends TimerTask {
    @Override
    public void run() {
        // Each tick does nothing unless host.dragging is true.
        if (host.dragging) {
            host.updateOffset();
            host.checkOffset();
            host.viewQuote.postRefresh();
        }
    }

    QuoteTouchHandler host;
}
