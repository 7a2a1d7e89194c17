/*
 * Reads and writes one SharedPreferences file through typed helpers keyed by ConfigKey.getName(),
 * plus a user-id entry under a fixed key. Every write goes through apply(), which updates the
 * in-memory values at once and writes to disk in the background without reporting failure. Each
 * getter returns the caller's default, or null for strings, when the key is absent.
 */
package com.zenlanor.xiyou.cyou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences; each key is stored under its getName().
 */
public class ConfigUtil {
    private static final String PREFS_NAME = "config";
    private static final String USER_ID = "UserId";

    /**
     * A settings key.
     */
    public interface ConfigKey {
        String getName();
    }

    /**
     * Each constant's declared name is its storage key, so renaming a constant leaves its stored
     * value under the old key.
     */
    public enum DefaultConfigKey implements ConfigKey {
        UserToken, VersionCode;

        @Override
        public String getName() {
            return name();
        }
    }

    /**
     * Every helper opens the same "config" file; MODE_PRIVATE limits it to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never set.
     */
    public static String getString(Context context, ConfigKey key) {
        return prefs(context).getString(key.getName(), null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, ConfigKey key, String value) {
        prefs(context).edit().putString(key.getName(), value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so
     * each ConfigKey must be used with one type only.
     */
    public static boolean getBoolean(Context context, ConfigKey key, boolean defValue) {
        return prefs(context).getBoolean(key.getName(), defValue);
    }

    public static void putBoolean(Context context, ConfigKey key, boolean value) {
        prefs(context).edit().putBoolean(key.getName(), value).apply();
    }

    public static int getInt(Context context, ConfigKey key, int defValue) {
        return prefs(context).getInt(key.getName(), defValue);
    }

    public static void putInt(Context context, ConfigKey key, int value) {
        prefs(context).edit().putInt(key.getName(), value).apply();
    }

    public static long getLong(Context context, ConfigKey key, long defValue) {
        return prefs(context).getLong(key.getName(), defValue);
    }

    public static void putLong(Context context, ConfigKey key, long value) {
        prefs(context).edit().putLong(key.getName(), value).apply();
    }

    public static void remove(Context context, ConfigKey key) {
        prefs(context).edit().remove(key.getName()).apply();
    }

    /**
     * The signed-in user's id, or null.
     */
    public static String getUserId(Context context) {
        // USER_ID sits outside ConfigKey, so a ConfigKey whose getName() returns "UserId" would
        // share this entry.
        return prefs(context).getString(USER_ID, null);
    }

    /**
     * A null id removes it.
     */
    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString(USER_ID, userId).apply();
    }
}
