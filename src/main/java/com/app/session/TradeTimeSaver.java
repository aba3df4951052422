package com.app.session;

import android.content.SharedPreferences;

/**
 * Commits a prepared SharedPreferences editor when run, so the blocking write happens on the
 * executor thread chosen by TradeTimeStore.setTradeTime.
 */
final class TradeTimeSaver implements Runnable {
    final TradeTimeStore store;
    final SharedPreferences.Editor editor;

    TradeTimeSaver(TradeTimeStore store, SharedPreferences.Editor editor) {
        this.store = store;
        this.editor = editor;
    }

    @Override
    public final void run() {
        this.editor.commit();
    }
}
