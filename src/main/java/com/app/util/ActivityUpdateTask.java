package com.app.util;

import android.app.Activity;

final class ActivityUpdateTask implements Runnable {
    final Activity activity;
    final InitCallback callback;

    ActivityUpdateTask(Activity activity2, InitCallback callback2) {
        activity = activity2;
        callback = callback2;
    }

    /**
     * Resets and refreshes the heartbeat on the calling thread, then posts the callback to the
     * activity's UI thread.
     */
    @Override
    public final void run() {
        AppStorage.getStorage().heartbeatSeconds.ready = 0;
        AppStorage.getStorage().heartbeatSeconds.refresh();
        activity.runOnUiThread(new ActivityUpdateCallback(this));
    }
}
