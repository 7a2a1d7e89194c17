package com.zenlanor.xiyou.cyou.common.error;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.zenlanor.xiyou.cyou.common.R;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;

/**
 * Sends API requests: the request's JSON goes by its HTTP method to its URL, the answer is parsed
 * into the result class. Callbacks run on the main thread.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Result code of a request that got no readable answer (no connection, HTTP error status,
     * body that is no JSON of the result class).
     */
    public static final int CODE_NETWORK_ERROR = -1;
    /**
     * Result code of a cancelled request.
     */
    public static final int CODE_CANCELLED = -2;

    private static ApiClient instance;
    private static ResultListener resultListener;

    private final Context context;
    private final LiteHttp liteHttp;
    private final Handler handler;

    /**
     * The answer of one request.
     */
    public interface ApiCallback<T> {
        /**
         * The server answered with success.
         */
        void onSuccess(T result, Response<String> response);

        /**
         * The server answered with an error code (result is then of the requested class), or there
         * was no answer, or the request was cancelled (result.isCancelled()).
         */
        void onFailure(HttpResponse result, Response<String> response);
    }

    /**
     * Hears every answer parsed from the server, before the request's own callback.
     */
    public interface ResultListener {
        void onResult(HttpResponse result);
    }

    private ApiClient(Context context) {
        this.context = context;
        this.liteHttp = new LiteHttp();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * The HTTP client, also used for file downloads.
     */
    public LiteHttp getLiteHttp() {
        return liteHttp;
    }

    /**
     * Sends the request; the callback may be null. The returned request can be cancelled.
     */
    public <T extends HttpResponse> AbstractRequest<?> request(HttpRequest params, final Class<T> cls,
                                                                final ApiCallback<T> callback) {
        final StringRequest request = new StringRequest(params.getURL());
        request.setMethod(params.getHttpMethod())
                .setHeaders(params.getHeaders())
                .setHttpBody(params.getInputData());
        // Parsed on the worker thread; deliver() moves to the main thread.
        request.setHttpListener(new HttpListener<String>(false, false, false) {
            @Override
            public void onSuccess(String body, Response<String> response) {
                T result;
                try {
                    result = Json.get().toObject(body, cls);
                } catch (RuntimeException e) {
                    LogUtil.error(TAG, "Unreadable answer: " + body, e);
                    result = null;
                }
                if (result == null) {
                    response.setException(new HttpException("Unreadable answer"));
                    deliver(request, new RequestError(CODE_NETWORK_ERROR, getErrorText(), false), response, callback);
                } else {
                    result.setOriginalData(body);
                    deliver(request, result, response, callback);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                LogUtil.warn(TAG, "Request fail: " + e.getMessage());
                deliver(request, new RequestError(CODE_NETWORK_ERROR, getErrorText(), false), response, callback);
            }

            @Override
            public void onCancel(String body, Response<String> response) {
                deliver(request, null, response, callback);
            }
        });
        liteHttp.executeAsync(request);
        return request;
    }

    /**
     * On the main thread: a request cancelled by then gets the cancelled result; an answer from
     * the server goes to the result listener, then as success or failure to the callback.
     */
    private <T extends HttpResponse> void deliver(final AbstractRequest<?> request, final HttpResponse result,
                                                  final Response<String> response, final ApiCallback<T> callback) {
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (request.isCancelled() || result == null) {
                    if (callback != null) {
                        callback.onFailure(new RequestError(CODE_CANCELLED, null, true), response);
                    }
                    return;
                }
                if (!(result instanceof RequestError)) {
                    ResultListener listener = resultListener;
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
                if (callback != null) {
                    if (result.isSuccess()) {
                        callback.onSuccess((T) result, response);
                    } else {
                        callback.onFailure(result, response);
                    }
                }
            }
        });
    }

    private String getErrorText() {
        return context.getString(R.string.bad_network_hint);
    }

    /**
     * The result of a request that got no answer from the server.
     */
    private static class RequestError implements HttpResponse {
        private static final long serialVersionUID = 1L;
        private final int code;
        private final String info;
        private final boolean cancelled;
        private String originalData;

        RequestError(int code, String info, boolean cancelled) {
            this.code = code;
            this.info = info;
            this.cancelled = cancelled;
        }

        @Override
        public void setOriginalData(String originalData) {
            this.originalData = originalData;
        }

        @Override
        public int getResultCode() {
            return code;
        }

        @Override
        public String getResultInfo() {
            return info;
        }

        @Override
        public String getOriginalData() {
            return originalData;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
