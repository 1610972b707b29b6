package com.meltezo.chbrowser.home;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.meltezo.chbrowser.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 201100;
  public static final String VERSION_NAME = "2.0.1.1";
  public static final boolean IS_RELEASE = true;
  public static final int BUILD_ENVIRONMENT = 2;
}
