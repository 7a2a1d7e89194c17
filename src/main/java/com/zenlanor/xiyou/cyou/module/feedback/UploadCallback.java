/*
 * Result callback for a photo upload, carrying the uploaded URLs on success or the error on
 * failure.
 */
package com.zenlanor.xiyou.cyou.module.feedback;

import com.qiniu.android.http.ResponseInfo;

import java.util.List;

public interface UploadCallback {
    void onUploadSucceeded(List<String> urls, ResponseInfo info);

    void onUploadFailed(Throwable e, ResponseInfo info);
}
