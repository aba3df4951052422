package com.elsalix.view;

import com.app.util.ListenerHub;

final class ScrollToTopRunnable implements Runnable {
    final WrapperScrollView scrollView;

    ScrollToTopRunnable(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final void run() {
        // Notifies listeners with position 0 before running the access$1000 step.
        ListenerHub.getInstance().notifyListeners(0);
        WrapperScrollView.access$1000(this.scrollView);
    }
}
