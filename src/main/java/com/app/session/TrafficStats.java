/*
 * Keeps running counts of traffic, data and disconnections, plus history totals and times, and
 * persists them to a private preferences file. accumulate adds deltas to the current counts on
 * each call. Only when asked does it write the current counts, the history counts and two times
 * into one editor. TrafficCommitTask then commits that editor on AppState.commitExecutor.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 流量统计
 */
public final class TrafficStats {
    final AppState app;
    public int sendGprsCount = 0;
    public int receiveGprsCount = 0;
    public int sendGprsHistory = 0;
    public int receiveGprsHistory = 0;
    public int sendDataCount = 0;
    public int receiveDataCount = 0;
    public int sendDataCountHistory = 0;
    public int receiveDataCountHistory = 0;
	/** 断线次数 */
    public int disconnectionCount = 0;
    public int disconnectionCountHistory = 0;
    public long historyStartTime = 0;
    public long lastSaveTime = 0;
    public long historyOnlineTime = 0;

    public TrafficStats(AppState app) {
        this.app = app;
    }

    public final void accumulate(int sendGprs, int receiveGprs, int sendData,
            int receiveData, int disconnection, boolean save) {
        // The counts grow in memory on every call whether or not save is set, and int addition
        // wraps to a negative value past Integer.MAX_VALUE.
        sendGprsCount += sendGprs;
        receiveGprsCount += receiveGprs;
        sendDataCount += sendData;
        receiveDataCount += receiveData;
        disconnectionCount += disconnection;
        // With save false nothing is written, so deltas from such calls reach storage only with
        // the next call that passes true.
        if (save) {
            SharedPreferences settings = app.appContext.getSharedPreferences("GPRS129", Activity.MODE_PRIVATE);
            Editor settingsEdit = settings.edit();
            settingsEdit.putInt("cmnetSendGprsCount",        sendGprsCount);
            settingsEdit.putInt("cmnetReceiveGprsCount",     receiveGprsCount);
            settingsEdit.putInt("cmnetSendDataCount",        sendDataCount);
            settingsEdit.putInt("cmnetReceiveDataCount",     receiveDataCount);
            settingsEdit.putInt("cmnetDisconnectionCount",   disconnectionCount);

            // The history keys must keep their exact spelling; any other string would be a
            // different key and would find none of the data saved earlier.
            settingsEdit.putInt("cmnetSendGprsHistroy",   sendGprsHistory);
            settingsEdit.putInt("cmnetReceiveGprsHistroy",   receiveGprsHistory);
            settingsEdit.putInt("cmnetSendDataCountHistroy",   sendDataCountHistory);
            settingsEdit.putInt("cmnetReceiveDataCountHistroy",   receiveDataCountHistory);
            settingsEdit.putInt("cmnetDisconnectionCountHistroy",   disconnectionCountHistory);

            settingsEdit.putLong("iHistorySatrt",      historyStartTime);
            settingsEdit.putLong("iHistoryOnlineTime", historyOnlineTime);
            // Commits on a background thread, so the caller is not blocked by disk I/O.
            AppState.commitExecutor.execute(new TrafficCommitTask(this, settingsEdit));
        }
    }
}
