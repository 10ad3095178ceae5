/*
 * Keeps strings in SharedPreferences, one private file per group, with the file name made from a
 * fixed prefix and the group name. The file is looked up through AppContextHolder on every call,
 * so that holder must have a context before first use. Writes use apply, so they show in memory at
 * once and reach disk in the background.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;

/**
 * Strings kept on the device between runs, grouped by name: each name is a preferences file of
 * its own, so a whole group can be dropped at once. Subclasses store JSON made with gson.
 */
public class BaseLocalCache {

    /**
     * Keeps cache groups apart from other preference files; for example, group "chat" lives in the
     * file "local_cache_chat".
     */
    private static final String FILE_PREFIX = "local_cache_";

    /**
     * One Gson instance shared by all subclasses; Gson can be reused across threads.
     */
    protected static final Gson gson = new Gson();

    protected BaseLocalCache() {
    }

    private static SharedPreferences prefs(String name) {
        return AppContextHolder.getInstance().getContext()
                .getSharedPreferences(FILE_PREFIX + name, Context.MODE_PRIVATE);
    }

    protected static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    /** The stored string, or null when there is none. */
    protected static String getString(String name, String key) {
        return prefs(name).getString(key, null);
    }

    /** Drops every entry of the group. */
    protected static void deleteAll(String name) {
        // clear empties only this group's file; the other groups' files stay untouched.
        prefs(name).edit().clear().apply();
    }

    protected static void deleteKey(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }
}
