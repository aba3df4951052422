/*
 * Keeps two byte arrays in memory and persists them in one private preferences file. Each array is
 * stored as text from AppState.bytesToText, with its length under a separate key. load reads each
 * length first and decodes the text only when that length is nonzero. save refreshes the lengths,
 * fills one editor and passes it to CacheCommitTask on AppState.commitExecutor.
 */
package com.app.session;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 数据缓存
 */
public final class CacheStore {
    final AppState app;
    private String prefsName = "FUTRUETAXIS129";

    private int allLoadLen = 0;
    public byte[] allLoad = null;
    private int focuLen = 0;
    public byte[] focu = null;

    public CacheStore(AppState app) {
        this.app = app;
    }

    public final void load() {
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        allLoadLen = settings.getInt("allLoadLen", 0);
        // A stored length of 0 skips decoding and leaves allLoad as it was, so a reload does not
        // clear an array already in memory; focu below follows the same rule.
        if (allLoadLen != 0) {
            String strLoad = settings.getString("allLoad", "");
            allLoad = AppState.textToBytes(strLoad);
        }

        focuLen = settings.getInt("focuLen", 0);
        if (focuLen != 0) {
            String strLoad = settings.getString("focu", "");
            focu = AppState.textToBytes(strLoad);
        }
    }

    /**
     * Lengths are refreshed only from non-null arrays, so a null field keeps its previous length.
     * The commit runs on a background thread, in call order, so save returns before the data is
     * written.
     */
    public final void save() {
        if (allLoad != null) {
            allLoadLen = allLoad.length;
        }
        if (focu != null) {
            focuLen = focu.length;
        }

        // Both length and text pairs go into one editor, so a single commit writes them together.
        SharedPreferences settings = app.appContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        Editor settingsEdit = settings.edit();
        settingsEdit.putInt("allLoadLen", allLoadLen);
        settingsEdit.putString("allLoad", AppState.bytesToText(allLoad));

        settingsEdit.putInt("focuLen", focuLen);
        settingsEdit.putString("focu", AppState.bytesToText(focu));
        AppState.commitExecutor.execute(new CacheCommitTask(this, settingsEdit));
    }
}
