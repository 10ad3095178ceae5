/*
 * Static helpers that insert, delete, list and count log rows through the app's ContentResolver at
 * LogcenterContract.CONTENT_URI. Each call fetches the context from the AppManager singleton.
 * queryAll turns each row into a DataLogBody through cursorToLog.
 */
package com.solrino.kilanovel.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.solrino.base.bean.data.DataLogBody;
import com.solrino.kilanovel.app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class LogcenterDao {

    public static void insertLog(DataLogBody mDataLog) {
        // Stores 0 in var1 and null in var2.
        insertLogWithExtras(mDataLog, 0, null);
    }

    /**
     * Copies each DataLogBody field into its matching column and puts the two extras into var1 and
     * var2. The Uri returned by insert is ignored, so a failed insert goes unnoticed here.
     */
    public static void insertLogWithExtras(DataLogBody mDataLog, int extraInt, String extraText) {
        ContentValues values = new ContentValues();
        values.put(LogcenterContract.Columns.N, mDataLog.getN());
        values.put(LogcenterContract.Columns.P, mDataLog.getP());
        values.put(LogcenterContract.Columns.TE, mDataLog.getTe());
        values.put(LogcenterContract.Columns.TB, mDataLog.getTb());
        values.put(LogcenterContract.Columns.C, mDataLog.getC());
        values.put(LogcenterContract.Columns.EX, mDataLog.getEx());
        values.put(LogcenterContract.Columns.MT, mDataLog.getMt());
        values.put(LogcenterContract.Columns.RID, mDataLog.getRid());
        values.put(LogcenterContract.Columns.LEVEL, mDataLog.getLevel());
        values.put(LogcenterContract.Columns.RD, mDataLog.getRd());
        values.put(LogcenterContract.Columns.AID, mDataLog.getAid());
        values.put(LogcenterContract.Columns.CLIENT, mDataLog.getClient());
        values.put(LogcenterContract.Columns.TYPE, mDataLog.getType());
        values.put(LogcenterContract.Columns.VAR1, extraInt);
        values.put(LogcenterContract.Columns.VAR2, extraText);

        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        contentResolver.insert(LogcenterContract.CONTENT_URI, values);
    }

    /**
     * Deletes by _id as a bound argument on the whole-table URI and returns the number of rows
     * removed. This is 0 when no row matches or when the provider swallowed an error.
     */
    public static int deleteLog(int id) {
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        return contentResolver.delete(LogcenterContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * 查询全部
     *
     */
    public static List<DataLogBody> queryAll() {
        List<DataLogBody> list = new ArrayList<DataLogBody>();
        Cursor cursor = null;
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        try {
            // A null projection returns all mapped columns, and a null sort order falls back to
            // the provider's ascending _id order.
            cursor = contentResolver.query(LogcenterContract.CONTENT_URI, null, null, null, null);

            if (null != cursor) {
                // On an empty cursor moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(cursorToLog(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure returns whatever rows were collected before it.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                // Closing in finally releases the cursor on both the normal and the exception
                // path.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads columns by name. var1 and var2 are not copied back, so logs from queryAll lack the
     * extras passed to insertLogWithExtras.
     */
    private static DataLogBody cursorToLog(Cursor mCursor) {
        DataLogBody mDataLog = new DataLogBody();
        mDataLog.setId(mCursor.getInt(mCursor.getColumnIndex(LogcenterContract.Columns.ID)));
        mDataLog.setEx(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.EX)));
        mDataLog.setRid(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.RID)));
        mDataLog.setC(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.C)));
        mDataLog.setAid(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.AID)));
        mDataLog.setN(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.N)));
        mDataLog.setMt(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.MT)));
        mDataLog.setClient(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.CLIENT)));
        mDataLog.setLevel(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.LEVEL)));
        mDataLog.setType(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.TYPE)));
        mDataLog.setP(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.P)));
        mDataLog.setRd(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.RD)));
        mDataLog.setTb(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.TB)));
        mDataLog.setTe(mCursor.getString(mCursor.getColumnIndex(LogcenterContract.Columns.TE)));
        return mDataLog;
    }

    /**
     * Counts by running a full-table query and reading getCount. It returns 0 when the cursor is
     * null or the query throws.
     */
    public static int count() {

        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = contentResolver.query(LogcenterContract.CONTENT_URI, null, null, null, null);

            if (null != cursor) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

}
