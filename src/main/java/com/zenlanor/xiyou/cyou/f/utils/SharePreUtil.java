/*
 * Reads and writes typed values in one private preferences file that every caller shares, opening
 * it again on each call.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older version's settings store (SharedPreferences), with the members its built classes use.
 */
public class SharePreUtil {
    private static final String PREFS_NAME = "share_pre";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; the same name always yields the same file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply returns before the disk write finishes, but reads made after it already see the
        // new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
