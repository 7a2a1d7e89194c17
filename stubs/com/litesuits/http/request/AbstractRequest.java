// Stand-in for LiteHttp's AbstractRequest: one HTTP exchange over HttpURLConnection; subclasses
// turn the answer body into their result. Cancelling stops it and reports onCancel.
package com.litesuits.http.request;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractRequest<T> {
    /**
     * Both timeouts are fixed in this stub, whereas LiteHttp takes its connect and socket timeouts
     * from the client's configuration.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static Handler mainHandler;

    private final String uri;
    private HttpMethods method = HttpMethods.Get;
    private Map<String, String> headers;
    private String httpBody;
    private HttpListener<T> httpListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    protected AbstractRequest(String uri) {
        this.uri = uri;
    }

    public AbstractRequest<T> setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    /**
     * Extra request headers; null adds none.
     */
    public AbstractRequest<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * A JSON text sent as the request body (UTF-8).
     */
    public AbstractRequest<T> setHttpBody(String httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Reads the answer body into the result; total is the body length or -1.
     */
    protected abstract T readBody(InputStream in, long total) throws IOException;

    /**
     * Called when the request ends without a result (failure or cancel).
     */
    protected void onAbort() {
    }

    /**
     * Reports download progress to a listener that asked for it.
     */
    protected void notifyLoading(final long total, final long len) {
        final HttpListener<T> listener = httpListener;
        if (listener != null && listener.isReadingNotify()) {
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onLoading(AbstractRequest.this, total, len);
                }
            });
        }
    }

    /**
     * Runs the exchange on the calling thread and reports the outcome to the listener.
     */
    public Response<T> perform() {
        final Response<T> response = new Response<>();
        HttpURLConnection conn = null;
        try {
            if (cancelled) {
                throw new InterruptedIOException("cancelled");
            }
            conn = (HttpURLConnection) new URL(uri).openConnection();
            connection = conn;
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method.getMethodName());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (httpBody != null) {
                byte[] bytes = httpBody.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new HttpException("HTTP status " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                response.setResult(readBody(in, conn.getContentLengthLong()));
            } finally {
                in.close();
            }
            if (cancelled) {
                throw new InterruptedIOException("cancelled");
            }
        } catch (HttpException e) {
            response.setException(e);
        } catch (Exception e) {
            // In this stub every failure reaches the listener as a plain HttpException, a status
            // of 400 or more included. LiteHttp instead reports client, network and server
            // failures through separate HttpException subclasses.
            response.setException(new HttpException(String.valueOf(e.getMessage()), e));
        } finally {
            connection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (response.getException() != null) {
            onAbort();
        }
        final HttpListener<T> listener = httpListener;
        if (listener != null) {
            deliver(listener, new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        listener.onCancel(response.getResult(), response);
                    } else if (response.getException() != null) {
                        listener.onFailure(response.getException(), response);
                    } else {
                        listener.onSuccess(response.getResult(), response);
                    }
                }
            });
        }
        return response;
    }

    private static void deliver(HttpListener<?> listener, Runnable task) {
        if (listener.isRunOnUiThread()) {
            synchronized (AbstractRequest.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(task);
        } else {
            task.run();
        }
    }
}
