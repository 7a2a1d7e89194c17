/*
 * Stand-in for Qiniu's UploadOptions: per-upload options. The app passes none (null), so the
 * stand-in defines no option.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
    private UploadOptions() {
    }
}
