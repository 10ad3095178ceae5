/*
 * Holds permission name strings, scoped under the application's package, for push messages and
 * push content providers, grouped in a nested constants class so callers reference them instead of
 * repeating literals.
 */
package com.solrino.kilanovel;

public final class PushPermissions {
    public static final class Permissions {
        public static final String JPUSH_MESSAGE = "com.solrino.kilanovel.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.solrino.kilanovel.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.solrino.kilanovel.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.solrino.kilanovel.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.solrino.kilanovel.permission.PUSH_WRITE_PROVIDER";
    }
}
