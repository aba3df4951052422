/*
 * Stores three kline values, three matching remove values and an average-line flag in a private
 * preferences file. It also publishes the values as AppState.sendBuckets and AppState.recvBuckets.
 * load reads the fields, and applyDefaults fills or repairs them from AppConfig and sets both
 * bucket arrays. save persists the fields through KlineCommitTask and then republishes the
 * buckets.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import com.app.util.AppConfig;

/**
 * K线设置
 */
public final class KlineSettings {
    final AppState app;
    private String prefsName = "KLINE129";

    public int kline1 = 0;
    public int kline2 = 0;
    public int kline3 = 0;
    public int klineRemove1 = 0;
    public int klineRemove2 = 0;
    public int klineRemove3 = 0;

    public boolean showAverageLine = true;

    public KlineSettings(AppState app) {
        this.app = app;
    }

    public final void load() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // Missing keys give 0, and applyDefaults treats the values as never set only when all six
        // are 0; the key strings must stay exactly as written to find saved values.
        kline1       = settings.getInt("rmsKline1", 0);
        kline2       = settings.getInt("rmsKline2", 0);
        kline3       = settings.getInt("rmsKline3", 0);
        klineRemove1 = settings.getInt("rmsklinRemove1", 0);
        klineRemove2 = settings.getInt("rmsklinRemove2", 0);
        klineRemove3 = settings.getInt("rmsklinRemove3", 0);
        showAverageLine = settings.getBoolean("bShowKAverageLine", true);
    }

    /**
     * Saves and starts the commit on a background thread. It then publishes the values to AppState
     * right away, without waiting for the write to finish.
     */
    public final void save() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        Editor settingsEdit        = settings.edit();
        settingsEdit.putInt("rmsKline1", kline1);
        settingsEdit.putInt("rmsKline2", kline2);
        settingsEdit.putInt("rmsKline3", kline3);
        settingsEdit.putInt("rmsklinRemove1", klineRemove1);
        settingsEdit.putInt("rmsklinRemove2", klineRemove2);
        settingsEdit.putInt("rmsklinRemove3", klineRemove3);
        settingsEdit.putBoolean("bShowKAverageLine", showAverageLine);
        AppState.commitExecutor.execute(new KlineCommitTask(this, settingsEdit));

        // The buckets are replaced with fresh arrays that hold the saved values, so later edits to
        // the fields do not reach AppState until the next save or applyDefaults.
        AppState.sendBuckets = new int[] {kline1, kline2, kline3};
        AppState.recvBuckets = new int[] {klineRemove1, klineRemove2, klineRemove3};
    }

    public final void applyDefaults() {
        // All six at zero means nothing was ever saved or chosen; a single nonzero value, for
        // example kline1 = 5, sends control to the repair branch instead.
        if (kline1 == 0 && kline2 == 0 && kline3 == 0 &&
                klineRemove1 == 0 && klineRemove2 == 0 && klineRemove3 == 0) {
            // 尚未设置过,使用默认值
            if (AppConfig.wifiOnly) {
                kline1       = AppConfig.backoffSeconds[0];
                kline2       = AppConfig.backoffSeconds[1];
                kline3       = AppConfig.backoffSeconds[2];
                klineRemove1 = AppConfig.shortBackoff[0];
                klineRemove2 = AppConfig.shortBackoff[1];
                klineRemove3 = AppConfig.shortBackoff[2];
            } else {
                kline1 = 5;
                kline2 = 10;
                kline3 = 20;
                klineRemove1 = 0;
                klineRemove2 = 0;
                klineRemove3 = 0;
            }

            AppState.sendBuckets = new int[] {kline1, kline2, kline3};
            AppState.recvBuckets = new int[] {klineRemove1, klineRemove2, klineRemove3};
        } else {
            AppState.sendBuckets = new int[] {kline1, kline2, kline3};
            if (AppConfig.wifiOnly) {
                // The remove values are rebuilt when the first two are both 0 or the third is 0:
                // 3,0,7 is kept, while 0,0,7 and 3,4,0 are both replaced.
                if ((klineRemove1 == 0 && klineRemove2 == 0) || klineRemove3 == 0) {
                    klineRemove1 = AppConfig.shortBackoff[0];
                    klineRemove2 = AppConfig.shortBackoff[1];
                    klineRemove3 = AppConfig.shortBackoff[2];
                    // Only in this case does recvBuckets point at the AppConfig array itself
                    // instead of a new array, so a write through either reference changes both.
                    AppState.recvBuckets = AppConfig.shortBackoff;
                } else {
                    AppState.recvBuckets = new int[] {klineRemove1, klineRemove2, klineRemove3};
                }
            } else {
                // Without wifiOnly the published remove buckets are zero while the remove fields
                // keep their values, so a later save republishes the field values.
                AppState.recvBuckets = new int[] {0, 0, 0};
            }
        }
    }
}
