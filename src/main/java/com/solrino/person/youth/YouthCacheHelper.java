/*
 * Stores objects in CacheUtils as JSON under a CacheKey's module and key, with an optional suffix
 * appended to the key. It reads them back with the inherited gson instance.
 */
package com.solrino.person.youth;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.utils.CacheUtils;

import java.util.List;

public class YouthCacheHelper extends CacheUtils {


    public static void save(CacheKey key, Object value) {
        save(key, value, "");
    }

    public static void save(CacheKey key, Object value, String extra) {
        // A null value is skipped, so saving null leaves any earlier entry in place.
        if (value != null) {
            YouthCacheHelper.put(key.getModule(), key.getKey() + extra, YouthCacheHelper.gson.toJson(value));
        }
    }

    public static <T> T load(CacheKey key, Class<T> clazz, String extra) {
        String jsonStr = YouthCacheHelper.get(key.getModule(), key.getKey() + extra);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return YouthCacheHelper.gson.fromJson(jsonStr, clazz);
    }

    public static <T> T load(CacheKey key, Class<T> clazz) {
        return load(key, clazz, "");
    }

    public static <T> List<T> loadList(CacheKey key, TypeToken<List<T>> token) {
        // Reads the key with no suffix, which is the same entry as passing an empty extra.
        String jsonStr = YouthCacheHelper.get(key.getModule(), key.getKey());
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return YouthCacheHelper.gson.fromJson(jsonStr, token.getType());
    }

    public static <T> List<T> loadList(CacheKey key, TypeToken<List<T>> token, String extra) {
        String jsonStr = YouthCacheHelper.get(key.getModule(), key.getKey() + extra);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return YouthCacheHelper.gson.fromJson(jsonStr, token.getType());
    }

    public static void remove(CacheKey key) {
        // Drops the whole module, so remove(HOST_PAGE_TAB_ME) also clears HOST_PAGE_INFO and the
        // other host page entries.
        YouthCacheHelper.removeModule(key.getModule());
    }

    public static void clear(CacheKey key) {
        // Removes only the bare key; entries saved with a non-empty extra stay.
        YouthCacheHelper.removeKey(key.getModule(), key.getKey());
    }
}
