package com.meltezo.chbrowser.function;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltezo.chbrowser.function";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 201100;
  public static final String VERSION_NAME = "2.0.1.1";
  public static final int BUILD_ENVIRONMENT = 2;
  public static final boolean IS_RELEASE = true;
}
