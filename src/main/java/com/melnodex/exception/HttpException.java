/*
 * Checked exception that HttpUtils hands to failure callbacks, wrapping any other exception as its
 * cause.
 */
package com.melnodex.exception;

/**
 * 网络请求异常
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
