/*
 * Saves a Bitmap to a file and reports success as a boolean, so callers never see an IOException;
 * the failure is also logged through LogUtil.
 */
package com.zenlanor.xiyou.cyou.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Writes the bitmap to path (replacing the file); false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        File file = new File(path);
        // The mkdirs result is ignored: if the directory cannot be made, the FileOutputStream
        // constructor throws and the catch returns false.
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The finally block closes the stream even when compress throws; if close itself
                // throws, the catch turns even a true compress result into false.
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Save bitmap fail, path=" + path, e);
            return false;
        }
    }
}
