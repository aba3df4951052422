/*
 * Loads a list of read item ids from a private preferences file, stored as a count plus one int
 * key per index.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 已读资讯
 */
public final class ReadIdStore {
    final AppState app;
    private String prefsName = "INFOSTATE129";

    /** 已读资讯 */
    private int readCount = 0;
    public int[] readIds = null;

    public ReadIdStore(AppState app) {
        this.app = app;
    }

    public final void load() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        readCount = settings.getInt("allinfolen", 0);
        // The array is built even for a count of 0, so readIds is non-null, and possibly empty,
        // after load; a count of 3 reads keys readid0 to readid2, and a missing key gives 0.
        readIds = new int[readCount];
        if (readCount != 0) {
            for (int i = 0; i < readCount; i++) {
                readIds[i] = settings.getInt("readid" + i, 0);
            }
        }
    }
}
