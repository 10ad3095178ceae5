package com.solrino.kilanovel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrino.kilanovel";
  public static final String BUILD_TYPE = "publish";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 268;
  public static final String VERSION_NAME = "1.4.7";
  public static final int PLATFORM_TYPE = 1;
  public static final int ENV_TYPE = 0;
  public static final int MODE = 0;
  public static final int SPLIT_INDEX = 1;
}
