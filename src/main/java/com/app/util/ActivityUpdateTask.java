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
     * Stores launch mode 0 and saves it on the calling thread, then posts the callback to the
     * activity's UI thread.
     */
    @Override
    public final void run() {
        AppConfig.getStorage().launchState.launchMode = 0;
        AppConfig.getStorage().launchState.save();
        activity.runOnUiThread(new ActivityUpdateCallback(this));
    }
}
