package com.calrovex.radio_app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.calrovex.radio_app";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4012;
  public static final String VERSION_NAME = "4.0.12";
  public static final String CODE_PUSH_KEY = "YOUR_CODE_PUSH_KEY";
}
