package com.valronex.bxg_flutter_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valronex";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.0.10";
  public static final int VERSION_CODE = 1782712426;
}
