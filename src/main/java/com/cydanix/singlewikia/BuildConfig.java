package com.cydanix.singlewikia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cydanix.singlewikia.watchdogs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 20426;
  public static final String VERSION_NAME = "2.9.8";
  public static final boolean RELEASE = true;
  public static final boolean PREVIEW = false;
}
