/*
 * A content provider that stores download rows in one SQLite table, "downloads", in downloads.db.
 * query, update and delete accept either the table URI or a URI ending in a numeric row id. For
 * the row-id form, where and whereArgs add an "_id = ?" test to the caller's selection and put the
 * id first among the arguments. insert ignores its URI and always appends a row. Every write
 * notifies observers of Downloads.CONTENT_URI, and every cursor watches that same URI, so any
 * change refreshes all open cursors.
 */
package com.solrino.base.network.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.solrino.base.network.download.DownloadContract.Downloads;

/**
 * Keeps the downloads of DownloadManager2 in an SQLite table, one row per download.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOAD_ID = 2;
    /**
     * Only DOWNLOAD_ID changes behaviour: the table URI and any URI that matches nothing are both
     * treated as the whole table.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(DownloadContract.AUTHORITY, "downloads", DOWNLOADS);
        matcher.addURI(DownloadContract.AUTHORITY, "downloads/#", DOWNLOAD_ID);
    }

    /** Addresses of the download table. */
    public static final class Uris {
        /**
         * All three URIs here and in Columns are the same table address, so rows written through
         * one are read through the others.
         */
        public static final Uri DOWNLOADS = Downloads.CONTENT_URI;
        /** The same rows, written by the helpers that keep each record's file path in "hint". */
        public static final Uri RECORDS = Downloads.CONTENT_URI;

        private Uris() {
        }
    }

    /** The download table, under the name the playback download manager uses. */
    public static final class Columns {
        public static final Uri CONTENT_URI = Downloads.CONTENT_URI;

        private Columns() {
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database only on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor watches the table URI, not the queried one, so a cursor for one row also
        // refreshes when any row changes.
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI except the single-row form reports the directory type, including URIs that
        // match nothing.
        return matcher.match(uri) == DOWNLOAD_ID ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be added, so the returned URI then
        // ends in -1.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange();
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        // Observers are notified even when count is 0.
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        notifyChange();
        return count;
    }

    private static String where(Uri uri, String selection) {
        if (matcher.match(uri) != DOWNLOAD_ID) {
            return selection;
        }
        // For example, a URI ending in 7 with selection "status = ?" becomes "_id = ? AND (status
        // = ?)". The parentheses keep an OR inside the caller's selection from bypassing the id
        // test. A null or blank selection gives "_id = ?" alone.
        return selection == null || selection.trim().isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) != DOWNLOAD_ID) {
            return selectionArgs;
        }
        // The id must go first because "_id = ?" leads the clause. With args {"8"} and the URI
        // above, the result is {"7", "8"}; with null args it is just {"7"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // onUpgrade does nothing, so raising this version number leaves an existing table
            // exactly as it is.
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // TOTAL_SIZE defaults to -1 (size unknown), and BYTES_SO_FAR and CURRENT_SPEED default
            // to 0, so a row inserted without them reads as not started. AUTOINCREMENT keeps
            // SQLite from reusing the ids of deleted rows.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.URI + " TEXT, "
                    + Downloads.TITLE + " TEXT, "
                    + Downloads.MIME_TYPE + " TEXT, "
                    + Downloads.DATA + " TEXT, "
                    + Downloads.HINT + " TEXT, "
                    + Downloads.LOCAL_URI + " TEXT, "
                    + Downloads.STATUS + " INTEGER, "
                    + Downloads.TOTAL_SIZE + " INTEGER DEFAULT -1, "
                    + Downloads.BYTES_SO_FAR + " INTEGER DEFAULT 0, "
                    + Downloads.CURRENT_SPEED + " INTEGER DEFAULT 0, "
                    + Downloads.REFERER + " TEXT, "
                    + Downloads.ALLOWED_NETWORK_TYPES + " INTEGER, "
                    + Downloads.VISIBILITY + " INTEGER, "
                    + Downloads.MEDIA_SCAN + " TEXT, "
                    + Downloads.EXTRA_DATA_ID + " TEXT, "
                    + Downloads.EXTRA_DATA_JSON + " TEXT, "
                    + Downloads.EXTRA_DATA_2 + " TEXT, "
                    + Downloads.EXTRA_DATA_4 + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
