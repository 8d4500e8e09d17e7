/*
 * Wraps a result in a final field; HttpUtils builds it on the worker thread and passes it to
 * onSuccess.
 */
package com.melnodex.http;

/**
 * 请求结果
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
