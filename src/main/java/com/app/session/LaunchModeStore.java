/*
 * Persists a launch mode, which is 1 until changed, to its own private preferences file.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 启动模式
 */
public final class LaunchModeStore {
    final AppState app;

    /** 启动模式 */
    public int launchMode = 1;

    public LaunchModeStore(AppState app) {
        this.app = app;
    }

    public final void save() {
        SharedPreferences settings = app.appContext.getSharedPreferences("launch129", Activity.MODE_PRIVATE);
        Editor settingsEdit        = settings.edit();
        settingsEdit.putInt("launch_mode", launchMode);
        // Unlike the other stores here, commit runs on the calling thread and blocks it until the
        // write finishes.
        settingsEdit.commit();
    }
}
