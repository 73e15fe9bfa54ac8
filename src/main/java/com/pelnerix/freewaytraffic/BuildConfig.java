package com.pelnerix.freewaytraffic;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelnerix.freewaytraffic";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 169;
    public static final String VERSION_NAME = "16.9";
}
