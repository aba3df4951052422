package com.elsalix.view;

import com.app.util.ListenerHub;

final class ScrollCheckRunnable implements Runnable {
    final WrapperScrollView scrollView;

    ScrollCheckRunnable(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final void run() {
        // The scroll has settled: without a finger down listeners get position 0, whether the
        // scroll came from a touch or from layout (which reported 2 as well). The scrolling flag
        // and the pending task are cleared either way.
        if (!this.scrollView.touching) {
            ListenerHub.getInstance().notifyListeners(0);
        }
        this.scrollView.scrolling = false;
        this.scrollView.pendingScrollTask = null;
    }
}
