package com.app.session;

import android.content.SharedPreferences;

/**
 * Commits a prepared SharedPreferences editor when run, so the blocking disk write happens on the
 * executor thread TradeSettings.save hands it to.
 */
final class TradeSettingsSaver implements Runnable {
    final TradeSettings settings;
    final SharedPreferences.Editor editor;

    TradeSettingsSaver(TradeSettings settings, SharedPreferences.Editor editor) {
        this.settings = settings;
        this.editor = editor;
    }

    @Override
    public final void run() {
        this.editor.commit();
    }
}
