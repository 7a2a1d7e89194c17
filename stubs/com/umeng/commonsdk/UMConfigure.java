/*
 * Stand-in for Umeng's UMConfigure (com.umeng.commonsdk): the analytics service can't be had here
 * (its jar doesn't pass the JVM's verifier), so there is nothing to set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
