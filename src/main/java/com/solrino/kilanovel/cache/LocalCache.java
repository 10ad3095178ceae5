/*
 * Stores objects as Gson JSON in the BaseLocalCache store named by a CacheKey, under the key's
 * prefix plus an optional URL suffix, and reads them back as one object or a typed list.
 */
package com.solrino.kilanovel.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.utils.BaseLocalCache;

import java.util.List;

public class LocalCache extends BaseLocalCache {
    public static void save(CacheKey key, Object object) {
        save(key, object, "");
    }

    public static void save(CacheKey key, Object object, String url) {
        // A null object writes nothing, so any earlier value under the same key stays.
        if (object != null) {
            putString(key.getName(), key.getPrefix() + url, gson.toJson(object));
        }
    }
    public static void remove(CacheKey key){
        deleteAll(key.getName());
    }

    public static void clear(CacheKey key){
        deleteKey(key.getName(), key.getPrefix());
    }

    /**
     * Returns null when nothing is stored or the stored string is empty. For example,
     * LOCAL_NOVEL_CATEGORY with url "3" reads key "current_page_3" in store "novel_category_page".
     */
    public static <T> T load(CacheKey key, Class<T> classOfT, String url) {
        String json = getString(key.getName(), key.getPrefix() + url);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, classOfT);
    }

    public static <T> T load(CacheKey key, Class<T> classOfT) {
        return load(key, classOfT,"");
    }

    /**
     * Reads the key made of the prefix alone, which is the key that save writes when it is given
     * no url.
     */
    public static <T> List<T> loadList(CacheKey key, TypeToken<List<T>> typeOfT) {
        String json = getString(key.getName(), key.getPrefix());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, typeOfT.getType());
    }

    public static <T> List<T> loadList(CacheKey key, TypeToken<List<T>> typeOfT, String url) {
        String json = getString(key.getName(), key.getPrefix() + url);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, typeOfT.getType());
    }
}
