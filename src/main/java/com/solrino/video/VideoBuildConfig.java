/*
 * Fixed build constants for the video module: the debug flag is off, and it holds the application
 * id, a publish channel, an empty flavor, and the version code and name.
 */
package com.solrino.video;

/**
 * Build configuration constants of the video module.
 */
public final class VideoBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solrino.video";
    @Deprecated
    public static final String APPLICATION_ID_LEGACY = "com.solrino.video";
    public static final String BUILD_CHANNEL = "publish";
    public static final String BUILD_FLAVOR = "";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "2.0.6";
}
