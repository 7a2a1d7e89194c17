// Stand-in for LiteHttp's Response: the outcome of one request (its result, or the exception that
// ended it).
package com.litesuits.http.response;

import com.litesuits.http.exception.HttpException;

public class Response<T> {
    private T result;
    private HttpException exception;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Null when the server answered and the body was read.
     */
    public HttpException getException() {
        return exception;
    }

    public void setException(HttpException exception) {
        this.exception = exception;
    }
}
