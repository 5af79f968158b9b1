package com.ixriren.bizbox.next.tab;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixriren.bizbox.next.tab";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alpha";
  public static final int VERSION_CODE = 211;
  public static final String VERSION_NAME = "0.1.224";
  public static final String ACTION_PREFIX = "com.ixriren.bizbox.next.action";
  public static final boolean DEBUG_FLAG = false;
  public static final String PUSH_RECEIVER_PERMISSION = "com.ixriren.bizbox.next.common.permission.manifestReceiver";
}
