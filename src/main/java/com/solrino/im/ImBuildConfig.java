/*
 * Compile-time build constants for the IM module: a release build type, no flavor, and fixed
 * version code and name.
 */
package com.solrino.im;

public final class ImBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrino.im";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.solrino.im";
  public static final String BUILD_TYPE = "publish";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.0.6";
}
