package com.solrino.novel;

/**
 * Fixed build constants, read at compile time by code that uses them.
 */
public final class AppBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.solrino.novel";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.solrino.novel";
    /**
     * DEBUG is false for this build type.
     */
    public static final String BUILD_TYPE = "publish";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.0.5";

}
