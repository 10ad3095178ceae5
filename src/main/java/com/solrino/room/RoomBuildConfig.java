/*
 * Compile-time build constants for the room module: package name, debug flag, release channel,
 * version name and a default limit of 10.
 */
package com.solrino.room;

public final class RoomBuildConfig {
    public static final String PACKAGE_NAME = "com.solrino.room";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.solrino.room";
    public static final boolean DEBUG = false;
    public static final String CHANNEL = "publish";
    public static final String SUFFIX = "";

    public static final int DEFAULT_LIMIT = 10;

    public static final String VERSION_NAME = "2.0.9";
}
