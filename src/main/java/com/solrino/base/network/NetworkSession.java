/*
 * Keeps one token per owner name in a shared static map. Every read, write and clear is
 * synchronized on the class, so owners on different threads see each other's latest saves.
 */
package com.solrino.base.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The account token each token-keyed service was last built for. Logout resets it, so the next
 * request builds its service again.
 */
public final class NetworkSession {
    private static final Map<String, String> keys = new HashMap<>();

    private NetworkSession() {
    }

    static synchronized String getKey(String owner) {
        return keys.get(owner);
    }

    static synchronized void putKey(String owner, String key) {
        keys.put(owner, key);
    }

    public static synchronized void reset() {
        keys.clear();
    }
}
