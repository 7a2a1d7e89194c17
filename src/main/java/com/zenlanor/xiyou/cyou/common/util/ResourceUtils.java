package com.zenlanor.xiyou.cyou.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanor.xiyou.cyou.common.album.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Resources, image Uris and bitmaps.
 */
public class ResourceUtils {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The string resource with this name, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? null : context.getString(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The application meta-data value for this key as text, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A Fresco Uri ("res://package/id") for a drawable resource.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return UriUtil.getUriForQualifiedResource(context.getPackageName(), resId);
    }

    /**
     * A Uri for a URL ("http://...", "file://...", "content://...") or a local file path; null for
     * an empty text.
     */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }

    /**
     * Shows the image at uri, playing it if it is animated (GIF, WebP).
     */
    public static void setImageUri(SimpleDraweeView view, Uri uri) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Draws the view as it is laid out now onto a bitmap filled with backgroundColor first;
     * ARGB_8888 with hasAlpha, else RGB_565. Null for a view that has no size yet.
     */
    public static Bitmap captureView(View view, int backgroundColor, boolean hasAlpha) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a new file in the cache directory; its path, or null when it could not
     * be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File file = new File(StorageUtil.getCacheDir(context), "image_" + System.currentTimeMillis() + extension);
        return BitmapUtils.saveBitmap(bitmap, file.getPath(), quality, format) ? file.getPath() : null;
    }

    /**
     * The images in the device's media store, newest first, each with its folder name.
     */
    public static List<Photo> loadPhotos(Context context) {
        List<Photo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String dirName = cursor.getString(1);
                    if (dirName == null) {
                        File dir = new File(path).getParentFile();
                        dirName = dir == null ? "" : dir.getName();
                    }
                    Photo photo = new Photo();
                    photo.setPath(path);
                    photo.setDirName(dirName);
                    photos.add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    /**
     * Mixes two colours channel by channel: ratio of color1 and (1 - ratio) of color2.
     */
    public static int blendColors(float ratio, int color1, int color2) {
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse);
        int r = (int) (Color.red(color1) * ratio + Color.red(color2) * inverse);
        int g = (int) (Color.green(color1) * ratio + Color.green(color2) * inverse);
        int b = (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse);
        return Color.argb(a, r, g, b);
    }
}
