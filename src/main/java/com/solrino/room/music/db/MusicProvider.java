/*
 * Serves the live_music SQLite table to ContentResolver calls, with columns taken from
 * MusicContract. Every query, insert, update and delete runs directly on that one table, and the
 * uri argument is not parsed. The caller's projection, selection and arguments decide which rows
 * and columns are used. Every write notifies observers of CONTENT_URI, and every query cursor
 * registers on that same URI, so an open cursor hears about each later write.
 */
package com.solrino.room.music.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 主播本地歌单表，{@link MusicContract#CONTENT_URI} 的提供者；改动时通知观察者，列表随之刷新
 */
public class MusicProvider extends ContentProvider {

    private static final String DB_NAME = "live_music.db";
    private static final int DB_VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database. The file and table are created on the
        // first getReadableDatabase or getWritableDatabase call, made by a query or a write.
        helper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, SQLite never reuses the ID of a deleted row. VAR1 and VAR2
                // default to 0 when an insert leaves them out.
                db.execSQL("CREATE TABLE " + MusicContract.TABLE + " ("
                        + MusicContract.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MusicContract.NAME + " TEXT, "
                        + MusicContract.AUTHOR + " TEXT, "
                        + MusicContract.LENGTH + " INTEGER, "
                        + MusicContract.PATH + " TEXT, "
                        + MusicContract.CREATE_TIME + " INTEGER, "
                        + MusicContract.UPDATE_TIME + " INTEGER, "
                        + MusicContract.JSON_STRING + " TEXT, "
                        + MusicContract.VAR1 + " INTEGER DEFAULT 0, "
                        + MusicContract.VAR2 + " INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(MusicContract.TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            // The cursor watches CONTENT_URI whatever uri was queried, so a notifyChange from any
            // write reaches it.
            cursor.setNotificationUri(context.getContentResolver(), MusicContract.CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports a directory type, since only the table as a whole is exposed.
        return "vnd.android.cursor.dir/" + MusicContract.TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure. In that case null is returned instead of a
        // row URI, but observers are still notified.
        long id = helper.getWritableDatabase().insert(MusicContract.TABLE, null, values);
        notifyChange();
        return id < 0 ? null : ContentUris.withAppendedId(MusicContract.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row. Observers are notified even when the count is zero.
        int count = helper.getWritableDatabase().delete(MusicContract.TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(MusicContract.TABLE, values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    /**
     * getContext can be null before the provider is attached, and then the notification is
     * skipped.
     */
    private void notifyChange() {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(MusicContract.CONTENT_URI, null);
        }
    }
}
