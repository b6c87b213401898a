package com.jalriria.mykonami;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jalriria.mykonami";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 31474;
  public static final String VERSION_NAME = "1.101.0";
}
