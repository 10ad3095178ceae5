/*
 * Build constants for the person package, with debug off and an empty flavor. As static final
 * constants, their values are copied into each class that uses them when that class is compiled.
 */
package com.solrino.person;

public final class PersonBuildInfo {
    public static final boolean debug = false;
    public static final String packageName = "com.solrino.person";
    @Deprecated
    public static final String legacyPackageName = "com.solrino.person";
    public static final String buildType = "publish";
    public static final String flavor = "";
    public static final int versionCode = 10;
    public static final String versionName = "2.0.9";
}
