package com.elsalix.view;

import com.app.util.ListenerHub;

final class ScrollCheckRunnable implements Runnable {
    final WrapperScrollView scrollView;

    ScrollCheckRunnable(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final void run() {
        // Listeners get position 0 only while scrolling without a finger down. The scroll has
        // settled either way, so the scrolling flag and the pending task are cleared.
        if (this.scrollView.scrolling && !this.scrollView.touching) {
            ListenerHub.getInstance().notifyListeners(0);
        }
        this.scrollView.scrolling = false;
        this.scrollView.pendingScrollTask = null;
    }
}
