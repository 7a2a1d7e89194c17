// Stand-in for LiteHttp's HttpListener: callbacks of one request, run on the main thread unless
// the listener asks otherwise.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public abstract class HttpListener<T> {
    private final boolean runOnUiThread;
    private final boolean readingNotify;
    private final boolean uploadingNotify;

    public HttpListener() {
        this(true, false, false);
    }

    /**
     * @param runOnUiThread   deliver the callbacks on the main thread
     * @param readingNotify   report download progress through onLoading
     * @param uploadingNotify report upload progress (bodies here are small and sent at once)
     */
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.runOnUiThread = runOnUiThread;
        this.readingNotify = readingNotify;
        this.uploadingNotify = uploadingNotify;
    }

    public final boolean isRunOnUiThread() {
        return runOnUiThread;
    }

    public final boolean isReadingNotify() {
        return readingNotify;
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onCancel(T data, Response<T> response) {
    }

    /**
     * @param total body length from the server, -1 when unknown
     * @param len   bytes read so far
     */
    public void onLoading(AbstractRequest<T> request, long total, long len) {
    }
}
