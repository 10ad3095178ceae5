/*
 * Builds the base URL for API requests: a debug host stored in shared preferences is used when
 * both it and the "change_host" flag are non-empty, otherwise the primary host is used.
 */
package com.solrino.kilanovel.api;

import android.text.TextUtils;

import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.app.ApiVersionUtil;

public class ApiConfig {
    /**
     * The host strings are static, so the API version is read once when the class loads; the app
     * context from AppManager must already exist by then.
     */
    private final static String primaryHost = "https://novel.service.example/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/";
    private static final String dockerHost = "http://docker1-novel.test.example/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/";
    private static final String backupHost = "http://newapp.backup.example/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/";
    private static String overrideHost = null;

    public static String getBaseUrl() {
        String baseUrl = "";
        // A configured debug host replaces the primary host
        String debugHost = (String) SpUtils.get(AppManager.getInstance().getContext(), "change_to_debug_host", "");
        String changeHost = (String) SpUtils.get(AppManager.getInstance().getContext(), "change_host", "");
        // Both values must be non-empty, so a stored debug host with no "change_host" value still
        // falls back to the primary host.
        if (!TextUtils.isEmpty(debugHost) && !TextUtils.isEmpty(changeHost)) {
            baseUrl = debugHost;
        } else {
            baseUrl = primaryHost;
        }
        return baseUrl;
    }

    /**
     * The log host is fixed and does not follow the debug-host switch.
     */
    public static String getH5LogUrl() {
        return "https://h5log.logs.example/";
    }
}
