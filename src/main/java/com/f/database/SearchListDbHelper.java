/*
 * Defines the search_list table in the SQLite database android_zscfgz.db and hands out one shared
 * helper instance. It creates the schema and rebuilds it on upgrade but runs no queries itself.
 */
package com.f.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SearchListDbHelper extends SQLiteOpenHelper
{

    private static SearchListDbHelper instance = null;

    private SearchListDbHelper(final Context context)
    {
        super(context, "android_zscfgz.db", null, 1);
    }

    public static synchronized SearchListDbHelper getInstance(
            final Context context)
    {
        if (SearchListDbHelper.instance == null)
        {
            SearchListDbHelper.instance = new SearchListDbHelper(context);
        }

        return SearchListDbHelper.instance;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db)
    {
        db.beginTransaction();
        try
        {
            // Columns declared short get NUMERIC affinity under SQLite's type rules, because that
            // type name matches none of the other affinity patterns.
            db.execSQL("CREATE TABLE search_list ("
                    + "id integer primary key autoincrement,"
                    + "twname varchar(10)," // 股票名称
                    + "chname varchar(10),"
                    + "szTradeCode varchar(10)," // 交易代码
                    + "market short," // 市场标号
                    + "code varchar(10)," // 行情代码
                    + "idec short," // 小数位数
                    + "iLotSize short" // 每手股数
                    + ")");
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion)
    {
        // SQLiteOpenHelper calls this only when the stored version is below the requested one,
        // currently 1; dropping the table discards every saved row before it is recreated.
        db.execSQL("DROP TABLE IF EXISTS search_list");
        onCreate(db);
    }

}
