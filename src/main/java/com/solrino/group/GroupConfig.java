package com.solrino.group;

/**
 * Build configuration constants of the group module.
 */
public final class GroupConfig {
  /**
   * Only the shared DEBUG, PACKAGE_NAME, FLAVOR and version fields are read by code; changing them
   * changes every module that reads them.
   */
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.solrino.group";

  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.solrino.group";

  public static final String FLAVOR = "publish";
  public static final String SUFFIX = "";
  
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.0.6";
  /**
   * The details page shares a group with its name, cover and member count rather than by id only.
   */
  public static final boolean SHARE_WITH_GROUP_INFO = true;
}
