/*
 * Routes every read and write through put and get with a file name; the many short forms add only
 * the default file or a String cast. put picks the editor method from the value's runtime type and
 * saves with apply. get picks the getter from the default's type, and falls back to the default
 * when the key is missing or was stored under another type. Files are opened with MODE_PRIVATE, so
 * only this app reads them.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Keeps small values in SharedPreferences: the type of the value (or of the default on reading)
 * picks the String, int, long, float, boolean or string-set slot. Without a file name the app's
 * default file is used.
 */
public class SpUtils {

    /**
     * The default file name, used by every method that takes no file name.
     */
    public static final String FILE_NAME = "share_data";

    protected SpUtils() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        if (value == null) {
            // A null value deletes the key instead of storing anything.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // The set is stored as given, so its elements must be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Other types, such as a Double, are kept as their toString text, so reading them back
            // gives a String.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, with no
        // result to check.
        editor.apply();
    }

    /** The stored value, of the default's type; the default when nothing is stored. */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, fileName);
        // Checking contains first means a missing key always returns defaultValue itself, even
        // when it is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            }
            // A null or Set default reaches this line and returns whatever object is stored,
            // unconverted.
            return sp.getAll().get(key);
        } catch (ClassCastException e) {
            // SharedPreferences throws ClassCastException when the stored type differs from the
            // one asked for, as when an int is read with a String default; the default is returned
            // then.
            return defaultValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // With a String default, the result is either the stored String or the default.
        return (String) get(context, key, defaultValue);
    }

    public static void save(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putToFile(Context context, String fileName, String key, Object value) {
        put(context, fileName, key, value);
    }

    public static Object getFromFile(Context context, String fileName, String key, Object defaultValue) {
        return get(context, fileName, key, defaultValue);
    }

    public static void remove(Context context, String key) {
        // Only the default file is touched; keys in named files are removed by put with a null
        // value.
        prefs(context, FILE_NAME).edit().remove(key).apply();
    }
}
