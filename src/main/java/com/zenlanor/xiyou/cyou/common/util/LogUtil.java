/*
 * Holds two static settings, set through setDebug and setLogDir, that decide whether debug and
 * info reach logcat and whether warn and error also reach a file. File writing is synchronized, so
 * concurrent warn and error calls append whole entries one after another. Each entry is
 * "HH:mm:ss.SSS L/tag: msg", followed by the stack trace when there is one.
 */
package com.zenlanor.xiyou.cyou.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging: debug and info reach logcat only in debug mode; warnings and errors always do and are
 * also appended to a daily file in the log directory once one is set.
 */
public class LogUtil {
    /**
     * Starts false, so debug and info stay silent until setDebug(true).
     */
    private static boolean debug;
    /**
     * While null, writeFile returns at once; warnings logged before setLogDir are never written to
     * a file.
     */
    private static String logDir;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void setLogDir(String logDir) {
        LogUtil.logDir = logDir;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        writeFile("W", tag, msg, null);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
        writeFile("E", tag, msg, t);
    }

    private static synchronized void writeFile(String level, String tag, String msg, Throwable t) {
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        // The directory is created on every write; if this fails, the FileWriter throws and the
        // catch below handles it.
        dir.mkdirs();
        Date now = new Date();
        // The file is named from today's date in the device time zone, so entries roll over into a
        // new file at midnight.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try {
            // Append mode keeps earlier entries from the same day.
            PrintWriter out = new PrintWriter(new FileWriter(file, true));
            try {
                out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                        + " " + level + "/" + tag + ": " + msg);
                if (t != null) {
                    t.printStackTrace(out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Uses Log.w directly, because calling warn would re-enter writeFile.
            Log.w("LogUtil", "Write log file fail", e);
        }
    }
}
