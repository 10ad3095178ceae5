/*
 * Exposes the private SharedPreferences file radioplay.sp through a ContentProvider, so string
 * values can be read and written via the content resolver. A key comes from the projection or
 * ContentValues, or else from the key and value query parameters of the URI. A null value removes
 * the key. The static helpers insertValue, getValue and clearValue wrap resolver calls against
 * CONTENT_URI, and every write uses commit, so it completes before the call returns.
 */
package com.solrino.radio.play;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;

public class RadioPlaySPProvider extends ContentProvider {

    private static final String PREFS_NAME = "radioplay.sp";

    /** The content URI for this provider */
    public static final Uri CONTENT_URI = Uri.parse("content://com.solrino.kilanovel.sharedPreferencesProvider");

    /** SharedPreferences key parameter. */
    public static final String KEY_PARAM = "key";

    /** SharedPreferences value parameter. */
    public static final String VALUE_PARAM = "value";

    @Override
    public boolean onCreate() {
        // Reports success only when a Context is attached.
        return getContext() != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection != null) {
            final int projectionLength = projection.length;
            if (projectionLength > 0) {
                final String[] values = new String[projectionLength];
                for (int index = 0; index < projectionLength; index++) {
                    values[index] = getStringPref(projection[index], null);
                }
                return buildCursor(projection, values);
            }
        }
        String key = uri.getQueryParameter(KEY_PARAM);
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            value = getStringPref(key, null);
        }
        return buildSingleRowCursor(key, value);
    }

    /**
     * Without a Context this returns "" rather than defaultValue.
     */
    private String getStringPref(String key, String defaultValue) {
        if (getContext() == null) {
            return "";
        }
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    private Cursor buildSingleRowCursor(String key, String value) {
        final MatrixCursor cursor = new MatrixCursor(new String[] { key }, /* capacity */1);
        // An empty cursor, not a row holding null, signals a missing or empty value.
        if (!TextUtils.isEmpty(value)) {
            cursor.addRow(new Object[] { value });
        }
        return cursor;
    }

    private Cursor buildCursor(String[] keys, String[] values) {
        final MatrixCursor cursor = new MatrixCursor(keys, /* capacity */1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values != null && values.size() > 0) {
            saveValues(values);
        } else {
            String key = uri.getQueryParameter(KEY_PARAM);
            String value = uri.getQueryParameter(VALUE_PARAM);
            if (!TextUtils.isEmpty(key)) {
                // An absent value parameter arrives as null and removes the key.
                saveValue(key, value);
            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection string is used directly as the key, not as a filter expression. The result
        // is 1 for any non-empty key, even one that was not stored.
        String key = selection;
        if (key == null) {
            key = uri.getQueryParameter(KEY_PARAM);
        }
        if (!TextUtils.isEmpty(key)) {
            removeKey(key);
            return 1;
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values != null && values.size() > 0) {
            saveValues(values);
            // Returns the number of entries written or removed, not the number actually changed.
            return values.size();
        }
        String key = uri.getQueryParameter(KEY_PARAM);
        String value = uri.getQueryParameter(VALUE_PARAM);
        if (!TextUtils.isEmpty(key)) {
            saveValue(key, value);
            return 1;
        }
        return 0;
    }

    public static Uri insertValue(Context context, String key, String value) {
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        // Goes through the resolver instead of the preferences file, so it returns insert's
        // result, which is null.
        return context.getContentResolver().insert(CONTENT_URI, cv);
    }

    /**
     * Returns "" when the context, resolver or cursor is missing, but returns defValue when the
     * key is absent or its value is empty.
     */
    public static String getValue(Context context, String key, String defValue) {
        if (context == null || context.getContentResolver() == null) {
            return "";
        }
        Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] { key }, null, null, null);
        if (c == null) {
            return "";
        }
        String strReturn = defValue;
        // Only the first column of the first row is read, matching the single-key projection
        // above.
        if (c.moveToNext()) {
            String value = c.getString(0);
            if (!TextUtils.isEmpty(value)) {
                strReturn = value;
            }
        }
        c.close();
        return strReturn;
    }

    public static Uri clearValue(Context context, String key) {
        // The null value stays in the ContentValues, giving size 1, so insert reaches saveValues,
        // which removes the key.
        return insertValue(context, key, null);
    }

    /**
     * getAsString turns each stored object into a string; a null value removes the key and an
     * empty key is skipped. All changes go through one editor and one commit.
     */
    protected void saveValues(ContentValues values) {
        if (getContext() == null) {
            return;
        }
        final SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final Iterator<String> it = values.keySet().iterator();
        final SharedPreferences.Editor editor = prefs.edit();
        while (it.hasNext()) {
            String key = it.next();
            String value = values.getAsString(key);
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    editor.putString(key, value);
                } else {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }

    /**
     * No empty-key check here; the callers in this class check before calling.
     */
    protected void saveValue(String key, String value) {
        if (getContext() == null) {
            return;
        }
        final SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    protected void removeKey(String key) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return "";
    }
}
