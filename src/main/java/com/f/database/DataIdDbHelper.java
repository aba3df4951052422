/*
 * Keeps a set of integer ids in a one-table SQLite database named by TradeConstants.tradeDbIdName,
 * reached through one process-wide instance. addDataId inserts an id and hasDataId reports whether
 * an id is present. The table's primary key lets each id appear at most once.
 */
package com.f.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.session.TradeConstants;

public final class DataIdDbHelper extends SQLiteOpenHelper
{

    private static DataIdDbHelper instance = null;

    private DataIdDbHelper(final Context context)
    {
        super(context, TradeConstants.tradeDbIdName, null, 1);
    }

    /**
     * The context from the first call is kept and later contexts are ignored; synchronization
     * stops two threads from creating separate helpers.
     */
    public static synchronized DataIdDbHelper getInstance(
            final Context context)
    {
        if (DataIdDbHelper.instance == null)
        {
            DataIdDbHelper.instance = new DataIdDbHelper(context);
        }

        return DataIdDbHelper.instance;
    }

    public final void addDataId(final int id)
    {
        SQLiteDatabase db = getWritableDatabase();
        try
        {
            db.beginTransaction();
            // Inserting an id that is already present breaks the primary key; the exception is
            // swallowed, and because the transaction is never marked successful, endTransaction
            // rolls it back.
            db.execSQL("insert into DATAID (info_save_id) values(?)",
                    new Object[]
                    { Integer.valueOf(id) });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public final void onCreate(final SQLiteDatabase db)
    {
        db.beginTransaction();
        try
        {
            db.execSQL("CREATE TABLE DATAID"
                    + "(info_save_id  INTEGER PRIMARY KEY"
                    + ")");
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // Returning skips setTransactionSuccessful, and the finally block still ends the
            // transaction, so a failed create is rolled back.
            return;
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
        db.execSQL("DROP TABLE IF EXISTS CARDLIST");
        onCreate(db);
    }

    public final boolean hasDataId(final String saveId)
    {
        SQLiteDatabase db = getReadableDatabase();
        // A null id returns false without running the query.
        if (saveId == null) return false;
        String sql = "select * from DATAID where info_save_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]
        { saveId });
        // True only if at least one row matched.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
}
