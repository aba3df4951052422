/*
 * Runs the parent task's callback when one was given; it is posted to the activity's UI thread
 * after the launch mode is saved.
 */
package com.app.util;

final class ActivityUpdateCallback implements Runnable {
    final ActivityUpdateTask parent;

    ActivityUpdateCallback(ActivityUpdateTask parent2) {
        parent = parent2;
    }

    @Override
    public final void run() {
        if (parent.callback != null) {
            parent.callback.initialize();
        }
    }
}
