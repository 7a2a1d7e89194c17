package com.zenlanor.xiyou.cyou.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class StorageUtil {

    /**
     * The app's own directory on external storage, or its internal files directory when there is
     * no external storage.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * The app's cache directory on external storage, else the internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Cached map icons.
     */
    public static File getIconDir(Context context) {
        File dir = new File(getStorageDir(context), "icon");
        dir.mkdirs();
        return dir;
    }

    /**
     * A directory on shared external storage (created if missing), as a file Uri.
     */
    public static Uri getDirectoryUri(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return Uri.fromFile(dir);
    }

    /**
     * A Uri other apps may open: from Android 7 on, through the app's FileProvider (authority
     * "&lt;package&gt;.fileprovider").
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
