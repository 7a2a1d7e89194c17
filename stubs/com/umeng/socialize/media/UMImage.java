/*
 * Stand-in for Umeng share's UMImage: an image given as a drawable resource, a URL or a file.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, int resId) {
        super(new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build());
    }

    public UMImage(Context context, String url) {
        super(Uri.parse(url));
    }

    public UMImage(Context context, File file) {
        super(Uri.fromFile(file));
    }
}
