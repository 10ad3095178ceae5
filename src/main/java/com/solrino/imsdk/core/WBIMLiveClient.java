// Stand-in for the live IM service client: keeps the sign-in and settings; no connection is made.
package com.solrino.imsdk.core;

import android.content.Context;
import android.os.Bundle;

import com.solrino.imsdk.core.models.UserModel;

public final class WBIMLiveClient {

    /**
     * Eagerly created single instance; every caller of getInstance shares the fields below.
     */
    private static final WBIMLiveClient INSTANCE = new WBIMLiveClient();

    private Context context;
    private UserModel user;
    private Bundle options;
    private boolean debugLog;
    /**
     * Default of 180000 until setLocalHeartbeatInterval replaces it; the value is only stored.
     */
    private long heartbeatInterval = 180000L;

    private WBIMLiveClient() {
    }

    public static WBIMLiveClient getInstance() {
        return INSTANCE;
    }

    /**
     * A later init replaces the context, user and options of an earlier one, and no argument is
     * checked for null.
     */
    public void init(Context context, UserModel user, Bundle options) {
        this.context = context;
        this.user = user;
        this.options = options;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setLocalHeartbeatInterval(long interval) {
        heartbeatInterval = interval;
    }
}
