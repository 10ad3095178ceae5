/*
 * Stores settings in SpUtils, using the app context from AppContextHolder. put turns a value into
 * text, keeping a String as it is and writing anything else as Gson json, and saves it under the
 * key plus the optional suffix. get reads the text back and parses it into the requested class.
 */
package com.solrino.room.manager;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.utils.SpUtils;

/**
 * Saves the room's settings as json under a ConfigKey; a suffix (a user id, say) keeps one value
 * per owner.
 */
public final class ConfigStore {

    private static final Gson GSON = new Gson();

    private ConfigStore() {
    }

    public static void put(String key, Object value) {
        put(key, value, null);
    }

    public static void put(String key, Object value, String suffix) {
        // A null value is saved as an empty string, which get treats as nothing saved and answers
        // with null.
        String json = value == null ? "" : (value instanceof String ? (String) value : GSON.toJson(value));
        SpUtils.put(AppContextHolder.getInstance().getContext(), fullKey(key, suffix), json);
    }

    public static <T> T get(String key, Class<T> type) {
        return get(key, type, null);
    }

    /** The value saved under key, or null when none is. */
    public static <T> T get(String key, Class<T> type, String suffix) {
        Object saved = SpUtils.get(AppContextHolder.getInstance().getContext(), fullKey(key, suffix), "");
        String json = saved == null ? "" : saved.toString();
        if (json.isEmpty()) {
            return null;
        }
        // A String type returns the saved text unparsed, so Strings saved by put come back exactly
        // as written, without json quoting.
        if (type == String.class) {
            return type.cast(json);
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String fullKey(String key, String suffix) {
        // With key "gashpon_pop_show_config" and suffix "42" the saved key is
        // "gashpon_pop_show_config_42"; a null suffix uses the key alone.
        return suffix == null ? key : key + "_" + suffix;
    }
}
