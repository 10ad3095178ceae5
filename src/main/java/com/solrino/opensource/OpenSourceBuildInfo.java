/*
 * Compile-time build constants for the opensource package, with debug off and an empty flavor. As
 * static final primitives and strings, their values are copied into each class that reads them
 * when that class is compiled.
 */
package com.solrino.opensource;

public final class OpenSourceBuildInfo {
    public static final boolean debug = false;
    public static final String packageName = "com.solrino.opensource";
    @Deprecated
    public static final String legacyPackageName = "com.solrino.opensource";
    public static final String buildType = "publish";
    public static final String flavor = "";
    public static final int versionCode = 7;
    public static final String versionName = "2.0.6";
}
