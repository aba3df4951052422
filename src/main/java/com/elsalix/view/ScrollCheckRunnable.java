package com.elsalix.view;

import com.app.util.ListenerHub;

final class ScrollCheckRunnable implements Runnable {
    final WrapperScrollView scrollView;

    ScrollCheckRunnable(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final void run() {
        // Listeners get position 0 only while scrolling without a finger down. The two access
        // steps run every time.
        if (this.scrollView.scrolling && !this.scrollView.touching) {
            ListenerHub.getInstance().notifyListeners(0);
        }
        WrapperScrollView.access$1000(this.scrollView);
        WrapperScrollView.access$1300(this.scrollView);
    }
}
