/*
 * Compares and saves tokens under the owner name ServiceFactory in NetworkSession, and builds
 * services through NetworkHelper. After NetworkSession.reset, the saved token is null.
 */
package com.solrino.base.network;

import android.text.TextUtils;

/**
 * Token-keyed services under the names the room module uses; NetworkHelper builds them.
 */
public final class ServiceFactory {
    private static final String OWNER = "ServiceFactory";

    private ServiceFactory() {
    }

    public static boolean isKeyChanged(String key) {
        // TextUtils.equals treats two nulls as equal, so a null token after reset counts as
        // changed for any non-null key.
        return !TextUtils.equals(key, NetworkSession.getKey(OWNER));
    }

    public static void saveKey(String key) {
        NetworkSession.putKey(OWNER, key);
    }

    public static <T> T create(Class<T> service, String key) {
        return NetworkHelper.createService(service, key);
    }
}
