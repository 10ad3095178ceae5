/*
 * Creates the "livelogcenter.db" SQLite file at schema version 1 with the single log table that
 * LogcenterProvider reads and writes.
 */
package com.solrino.kilanovel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogcenterDbHelper extends SQLiteOpenHelper {
    public LogcenterDbHelper(Context context) {
        super(context, "livelogcenter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here are spelled out literally and must match
        // LogcenterContract.Columns. Autoincrement on _id keeps ids rising in insert order.
        String CREATE_TABLE = "create table "
                + LogcenterContract.TABLE_NAME + "("
                + "_id INTEGER primary key autoincrement, "
                + "n TEXT, "
                + "p TEXT, "
                + "te TEXT, "
                + "c TEXT, "
                + "ex TEXT, "
                + "mt TEXT, "
                + "rid TEXT, "
                + "tb TEXT, "
                + "level TEXT, "
                + "rd TEXT, "
                + "aid TEXT, "
                + "client TEXT, "
                + "type TEXT, "
                + "var1 INTEGER, "
                + "var2 TEXT" + ")";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Left empty; while the version passed to super stays 1 this is not invoked.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
