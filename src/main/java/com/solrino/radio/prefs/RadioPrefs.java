/*
 * Static helpers that store and read values in the PrefsFileAboutRadio preferences file through
 * SpUtils, using the context held by AppContextHolder; callers cast what getValue returns.
 */
package com.solrino.radio.prefs;

import com.solrino.base.AppContextHolder;
import com.solrino.base.utils.SpUtils;

public class RadioPrefs {

    public final static String PREFS_FILE_NAME = "PrefsFileAboutRadio";

    public static void putValue(String key, Object value) {
        SpUtils.put(AppContextHolder.getInstance().getContext(), PREFS_FILE_NAME, key, value);
    }

    public static Object getValue(String key, Object defValue) {
        return SpUtils.get(AppContextHolder.getInstance().getContext(), PREFS_FILE_NAME, key, defValue);
    }
}
