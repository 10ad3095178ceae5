/*
 * Reads lists saved as JSON in a private preferences file; each read opens the preferences through
 * AppContextHolder's context and parses with a new Gson.
 */
package com.solrino.base.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solrino.base.AppContextHolder;

import java.lang.reflect.Type;
import java.util.List;

/** Lists kept as JSON under a key in the app's private storage. */
public final class PlaybackHistory {

    private static final String FILE_NAME = "playback_history";

    private PlaybackHistory() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The list stored under key, of the given list type; null when none is stored or it can't be read. */
    public static <T> List<T> readList(String key, Type listType) {
        String json = prefs().getString(key, null);
        // An empty string counts as nothing stored, so it returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only JsonParseException is caught, so malformed JSON also gives null.
            return new Gson().fromJson(json, listType);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
