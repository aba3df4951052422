package com.app.session;

import android.content.SharedPreferences;

/**
 * Commits a prepared SharedPreferences editor when run, so the blocking write happens on the new
 * thread that UserInfoStore.save starts.
 */
final class UserInfoSaver implements Runnable {
    final UserInfoStore store;
    final SharedPreferences.Editor editor;

    UserInfoSaver(UserInfoStore store, SharedPreferences.Editor editor) {
        this.store = store;
        this.editor = editor;
    }

    @Override
    public final void run() {
        this.editor.commit();
    }
}
