package com.app.session;

import android.content.SharedPreferences;

/**
 * Stores one trade-time string under the key tradetime in a private preferences file; reads return
 * an empty string when nothing is stored.
 */
public final class TradeTimeStore {
    private String prefsName;
    final AppState app;

    public TradeTimeStore(AppState app) {
        this.app = app;
        this.prefsName = "TradeTime129";
    }

    public final String getTradeTime() {
        SharedPreferences prefs = this.app.appContext.getSharedPreferences(this.prefsName, 0);
        return prefs.getString("tradetime", "");
    }

    public final void setTradeTime(String tradeTime) {
        SharedPreferences.Editor editor = this.app.appContext.getSharedPreferences(this.prefsName
                                                                                   , 0).edit();
        editor.putString("tradetime", tradeTime);

        // The commit waits for the executor, so a getTradeTime right after this call can still
        // return the previous value.
        AppState.commitExecutor.execute(new TradeTimeSaver(this, editor));
    }
}
