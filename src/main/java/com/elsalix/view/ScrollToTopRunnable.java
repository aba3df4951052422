package com.elsalix.view;

import com.app.util.ListenerHub;

final class ScrollToTopRunnable implements Runnable {
    final WrapperScrollView scrollView;

    ScrollToTopRunnable(WrapperScrollView wrapperScrollView) {
        this.scrollView = wrapperScrollView;
    }

    @Override
    public final void run() {
        // Notifies listeners with position 0, then clears the scrolling flag.
        ListenerHub.getInstance().notifyListeners(0);
        this.scrollView.scrolling = false;
    }
}
