/*
 * Each method forwards to the BaseLocalCache method with the same role, using module as the group
 * name. Data written through either class can therefore be read through the other, and get returns
 * null for a missing key.
 */
package com.solrino.base.utils;

/** The grouped strings of {@link BaseLocalCache} under the names some callers use. */
public class CacheUtils extends BaseLocalCache {

    protected CacheUtils() {
    }

    protected static void put(String module, String key, String value) {
        putString(module, key, value);
    }

    protected static String get(String module, String key) {
        return getString(module, key);
    }

    protected static void removeModule(String module) {
        deleteAll(module);
    }

    protected static void removeKey(String module, String key) {
        deleteKey(module, key);
    }
}
