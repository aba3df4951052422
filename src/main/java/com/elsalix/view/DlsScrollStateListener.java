package com.elsalix.view;

final class DlsScrollStateListener implements com.jess.ui.h {
    final DLSActivity activity;

    DlsScrollStateListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
    }

    @Override
    public final void a(int i) {
        // Scroll state 0 resets pendingState to 0. Any other state sets it to 2.
        if (i == 0) {
            this.activity.pendingState = 0;
        } else {
            this.activity.pendingState = 2;
        }
    }
}
