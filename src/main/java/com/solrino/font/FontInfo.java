/*
 * Carries one downloadable font's name, version, url and local path. It is built either from a
 * server resource or from JSON saved earlier, and it is written back as JSON under the same keys,
 * so a saved record reads back the same.
 */
package com.solrino.font;

import com.solrino.base.bean.data.DataFileResourceUnion;

import org.json.JSONException;
import org.json.JSONObject;

/** A font the app may download: its name (also its file name), version, url and local path. */
public class FontInfo {

    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private static final String KEY_LOCAL_PATH = "localPath";

    private String name;
    private int version;
    private String url;
    private String localPath;

    /**
     * A null resource gives an empty info with null strings and version 0; localPath is never set
     * here and stays null until setLocalPath.
     */
    public static FontInfo fromResource(DataFileResourceUnion resource) {
        FontInfo info = new FontInfo();
        if (resource != null) {
            info.name = resource.getName();
            info.version = resource.getVersion();
            info.url = resource.getUrl();
        }
        return info;
    }

    public static FontInfo fromJson(JSONObject json) {
        FontInfo info = new FontInfo();
        // Missing keys become null rather than an empty string, and a missing version reads as 0.
        info.name = json.optString(KEY_NAME, null);
        info.version = json.optInt(KEY_VERSION);
        info.url = json.optString(KEY_URL, null);
        info.localPath = json.optString(KEY_LOCAL_PATH, null);
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so null fields are simply absent
        // and fromJson reads them back as null.
        json.put(KEY_NAME, name);
        json.put(KEY_VERSION, version);
        json.put(KEY_URL, url);
        json.put(KEY_LOCAL_PATH, localPath);
        return json;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "FontInfo{name=" + name + ", version=" + version + ", url=" + url + ", localPath=" + localPath + "}";
    }
}
