package com.zenlanor.xiyou.cyou;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenlanor.xiyou.cyou";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cyoubike";
    public static final int VERSION_CODE = 100206;
    public static final String VERSION_NAME = "1.1.6";
}
