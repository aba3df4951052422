/*
 * Wipes the stored search history and then writes false under the "pushSwitchOn" preference. The
 * delete runs inside a transaction while holding the helper's monitor.
 */
package com.elsalix.framework;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.app.util.InitCallback;
import com.f.database.SearchListDbHelper;

final class ClearSearchHistoryCallback
        implements InitCallback {
    final HomeFramework framework;

    ClearSearchHistoryCallback(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void initialize() {
        SearchListDbHelper dbHelper = SearchListDbHelper.getInstance(framework);
        // Locking the singleton helper serialises this wipe with any other code that synchronises
        // on the same instance. The database is closed in the finally block even when the delete
        // fails.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("delete from search_list");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }

        }

        // commit writes synchronously, so the flag is stored by the time this method returns.
        SharedPreferences.Editor editor = framework.getSharedPreferences("sharepreference", 0).edit();
        editor.putBoolean("pushSwitchOn", false);
        editor.commit();
    }
}
