/*
 * Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker image, either a bitmap or a
 * drawable resource drawn into a bitmap the first time it is needed.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapDescriptorFactory.decode(resId);
        }
        return bitmap;
    }
}
