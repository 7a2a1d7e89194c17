// Stand-in for LiteHttp's HttpException: why a request failed (I/O error, HTTP error status,
// unreadable body).
package com.litesuits.http.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
