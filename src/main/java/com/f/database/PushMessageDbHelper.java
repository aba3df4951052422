/*
 * Stores push messages in a DATA table of the SQLite database named by TradeConstants.tradeDbName,
 * through one shared instance from getInstance. saveMessage inserts a PushMessageInfo row, and
 * queryMessages rebuilds PushMessageInfo objects for rows whose chosen column equals a number.
 * hasMessage checks for an info_id, and clearMessages empties the table. Each writer runs in its
 * own transaction and closes the database afterwards, so the next call reopens it through
 * getReadableDatabase or getWritableDatabase.
 */
package com.f.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.session.TradeConstants;
import com.app.session.model.PushMessageInfo;
import com.app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageDbHelper extends SQLiteOpenHelper
{

    private static PushMessageDbHelper instance = null;

    private PushMessageDbHelper(final Context context)
    {
        super(context, TradeConstants.tradeDbName, null, 1);
    }

    public static synchronized PushMessageDbHelper getInstance(
            final Context context)
    {
        if (PushMessageDbHelper.instance == null)
        {
            PushMessageDbHelper.instance = new PushMessageDbHelper(context);
        }

        return PushMessageDbHelper.instance;
    }

    public final List queryMessages(final String policy, final int id)
    {
        final SQLiteDatabase db = getReadableDatabase();
        // The column name is pasted into the SQL text and the id appended as a number; for policy
        // info_type and id 3 the query is select * from DATA where info_type=3.
        final StringBuilder sql = new StringBuilder("select * from DATA"
                + " where ");
        sql.append(policy);
        sql.append("=" + id);
        AppLog.debugLog.logDebug(sql.toString());
        final Cursor cursor = db.rawQuery(sql.toString(), null);
        final List list = new ArrayList();
        AppLog.debugLog.logDebug("PMOpenHelper", "count=" + cursor.getCount());
        // Every column is read as a string, and the three integer fields are parsed back with
        // Integer.parseInt, which throws NumberFormatException on a null or non-numeric value and
        // aborts the whole query.
        while (cursor.moveToNext() == true)
        {
            final String typeId = cursor.getString(cursor
                    .getColumnIndex("info_type"));
            final String infoId = cursor.getString(cursor
                    .getColumnIndex("info_id"));
            final String infoTitle = cursor.getString(cursor
                    .getColumnIndex("info_title"));
            final String infoContent = cursor.getString(cursor
                    .getColumnIndex("info_content"));
            final String createTime = cursor.getString(cursor
                    .getColumnIndex("create_time"));
            final String typeName = cursor.getString(cursor
                    .getColumnIndex("type_name"));
            final String readStatus = cursor.getString(cursor
                    .getColumnIndex("read_status"));
            PushMessageInfo pmInfoExtend = new PushMessageInfo(
                    Integer.parseInt(typeId), Integer.parseInt(infoId),
                    infoTitle, infoContent, createTime, typeName,
                    Integer.parseInt(readStatus));

            list.add(pmInfoExtend);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * There is no catch, so a failed delete propagates after endTransaction rolls it back.
     */
    public final void clearMessages()
    {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.execSQL("delete from DATA");
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Failures are only logged; the insert is rolled back because the transaction is never marked
     * successful.
     */
    public final void addDataId(final int id)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.execSQL("insert into DATAID (info_save_id) values(?)",
                    new Object[]
                    { Integer.valueOf(id) });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            AppLog.debugLog.logDebug("PMOpenHelper", "addDataId failed: " + e);
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * _id is left out so SQLite assigns the next autoincrement value; any exception propagates
     * after the rollback in the finally block.
     */
    public final void saveMessage(final PushMessageInfo msg)
    {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.execSQL("insert into DATA"
                    + " (info_type,info_id,info_title,info_content,"
                    + "create_time,type_name,read_status)"
                    + " values(?,?,?,?,?,?,?)",
                    new Object[]
                    { Integer.valueOf(msg.infoType),
                            Integer.valueOf(msg.infoId), msg.infoTitle,
                            msg.infoContent, msg.createTime, msg.typeName,
                            Integer.valueOf(msg.readStatus)});
            db.setTransactionSuccessful();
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
            // _id is the only key; info_id has no unique constraint, so saving the same message
            // twice creates two rows.
            db.execSQL("CREATE TABLE DATA ("
                    + "_id integer primary key autoincrement,"
                    + "info_type integer," // 消息类型
                    + "info_id integer," // 消息标识
                    + "info_title varchar(250)," // 消息标题
                    + "info_content varchar(2000)," // 消息内容
                    + "create_time varchar(50)," // 创建时间
                    + "type_name varchar(50)," // 类型名称
                    + "read_status integer" // 读取状态
                    + ")");
            AppLog.debugLog.logDebug("PMOpenHelper", "Crate table---------------------");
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
        db.execSQL("DROP TABLE IF EXISTS CARDLIST");
        onCreate(db);
    }

    /**
     * Matches on info_id, not _id, and returns true if any row has it; several rows may match,
     * since info_id is not unique.
     */
    public final boolean hasMessage(final int messageId)
    {
        final SQLiteDatabase db = getReadableDatabase();
        final String sql = "select * from DATA where info_id = " + messageId;
        Cursor cursor = db.rawQuery(sql, null);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
}
