package com.pelvorix.vbox.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.parallelspace.multipleaccounts.appclone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 133;
    public static final String VERSION_NAME = "1.1.3.3";
}
