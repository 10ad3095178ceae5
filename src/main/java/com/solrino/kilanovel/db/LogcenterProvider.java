/*
 * Serves the log table as a ContentProvider. The matcher recognises "item" for the whole table and
 * "item/<number>" for one row. Query, delete and update add an _id condition for the single-row
 * form, while insert accepts only the table form. onCreate builds the helper, and the database
 * itself opens on the first getReadableDatabase or getWritableDatabase call. Writes notify
 * observers through the stored ContentResolver.
 */
package com.solrino.kilanovel.db;

import static com.solrino.kilanovel.db.LogcenterContract.*;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class LogcenterProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps every column name to itself. With a projection map set, SQLiteQueryBuilder rejects
     * requested columns that are missing from it, and a null projection selects all mapped
     * columns.
     */
    private static final HashMap<String, String> PROJECTION_MAP;
    private LogcenterDbHelper dbHelper = null;
    private ContentResolver contentResolver = null;

    static {
        URI_MATCHER.addURI(AUTHORITY, "item", ITEMS_CODE);
        // "#" matches only a numeric segment, so the id taken from the path is always digits.
        URI_MATCHER.addURI(AUTHORITY, "item/#", ITEM_ID_CODE);

        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(Columns.ID, Columns.ID);
        PROJECTION_MAP.put(Columns.N, Columns.N);
        PROJECTION_MAP.put(Columns.P, Columns.P);
        PROJECTION_MAP.put(Columns.TE, Columns.TE);
        PROJECTION_MAP.put(Columns.C, Columns.C);
        PROJECTION_MAP.put(Columns.EX, Columns.EX);
        PROJECTION_MAP.put(Columns.MT, Columns.MT);
        PROJECTION_MAP.put(Columns.RID, Columns.RID);
        PROJECTION_MAP.put(Columns.TB, Columns.TB);
        PROJECTION_MAP.put(Columns.LEVEL, Columns.LEVEL);
        PROJECTION_MAP.put(Columns.RD, Columns.RD);
        PROJECTION_MAP.put(Columns.AID, Columns.AID);
        PROJECTION_MAP.put(Columns.CLIENT, Columns.CLIENT);
        PROJECTION_MAP.put(Columns.TYPE, Columns.TYPE);
        PROJECTION_MAP.put(Columns.VAR1, Columns.VAR1);
        PROJECTION_MAP.put(Columns.VAR2, Columns.VAR2);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        contentResolver = context.getContentResolver();
        // Constructing the helper does not open the file; that happens lazily on the first
        // database access.
        dbHelper = new LogcenterDbHelper(context);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case ITEMS_CODE:
                queryBuilder.setTables(TABLE_NAME);
                queryBuilder.setProjectionMap(PROJECTION_MAP);
                break;
            case ITEM_ID_CODE:
                // For ".../item/5" the path segments are ["item", "5"], so index 1 is the row id.
                String ItemId = uri.getPathSegments().get(1);
                queryBuilder.setTables(TABLE_NAME);
                queryBuilder.setProjectionMap(PROJECTION_MAP);
                queryBuilder.appendWhere(Columns.ID + "=" + ItemId);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }

        String orderBy;
        // A null or empty sort order becomes "_id asc".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = SORT_ORDER_DEFAULT;
        } else {
            orderBy = sortOrder;
        }
        // Passes no group-by, having or limit clauses.
        cursor = queryBuilder.query(
                db, projection, selection, selectionArgs, null, null, orderBy, null);

        //当所查询的数据发生改变时,系统会自动通知这个CONTENT_URI下的所有的ContentObserver
        cursor.setNotificationUri(contentResolver, uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case ITEMS_CODE:
                return CONTENT_TYPE_DIR;
            case ITEM_ID_CODE:
                return CONTENT_TYPE_ITEM;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single-row URIs are refused for insert.
        if (URI_MATCHER.match(uri) != ITEMS_CODE) {
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stays null when the database is not open or the insert throws.
        Uri Id = null;
        try {
            if (db.isOpen()) {
                // SQLiteDatabase.insert returns the new row id, or -1 on failure. A row id of 7
                // yields ".../item/7", and observers are notified on that row URI.
                Id = ContentUris.withAppendedId(uri, db.insert(TABLE_NAME, Columns.ID, values));
                contentResolver.notifyChange(Id, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Id;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // An unrecognised URI is only logged and returns 0. Database exceptions are caught, so
            // the caller also sees 0 or the count reached so far.
            switch (URI_MATCHER.match(uri)) {
                case ITEMS_CODE:
                    count = db.delete(TABLE_NAME, selection, selectionArgs);
                    break;
                case ITEM_ID_CODE:
                    String ItemId = uri.getPathSegments().get(1);
                    if (TextUtils.isEmpty(selection)) {
                        count = db.delete(TABLE_NAME, Columns.ID + "=" + ItemId, null);
                    } else {
                        // The caller's selection is wrapped in parentheses before the AND, so a
                        // clause like "a or b" cannot reach rows other than the one in the path.
                        count = db.delete(TABLE_NAME, Columns.ID + "=" + ItemId +
                                " and (" + selection + ")", selectionArgs);
                    }
                    break;
                default:
                    Log.e("LogcenterProvider", "Error Uri: " + uri);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Observers are notified even when nothing was deleted or an error was swallowed.
        contentResolver.notifyChange(uri, null);
        return count;
    }

    /**
     * Unlike delete, an unknown URI throws, and database exceptions propagate.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case ITEMS_CODE:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case ITEM_ID_CODE:
                String ItemId = uri.getPathSegments().get(1);
                // Without an extra selection only the id condition is used. Otherwise the caller's
                // clause is parenthesised and ANDed, as in delete.
                if (TextUtils.isEmpty(selection)) {
                    count = db.update(TABLE_NAME, values, Columns.ID + "=" + ItemId, null);
                } else {
                    count = db.update(TABLE_NAME, values, Columns.ID + "=" + ItemId +
                            " and (" + selection + ")", selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Notifies on the URI exactly as passed, whole-table or single-row.
        contentResolver.notifyChange(uri, null);
        return count;
    }
}
