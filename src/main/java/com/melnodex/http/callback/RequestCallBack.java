/*
 * HttpUtils posts one of onSuccess or onFailure per request on the main thread; only download
 * calls onLoading, whose default is empty.
 */
package com.melnodex.http.callback;

import com.melnodex.exception.HttpException;
import com.melnodex.http.ResponseInfo;

/**
 * 请求回调，在主线程执行
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onLoading(long total, long current, boolean isUploading) {
    }
}
