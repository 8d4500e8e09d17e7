/*
 * Both callbacks receive an int method and an untyped result object, which listeners must cast.
 */
package com.melnodex.core;

/**
 * 接口请求回调：请求在后台线程执行，结果在主线程回调
 */
public interface ApiRequestListener {

    void onSuccess(int method, Object obj);

    void onError(int method, Object obj);
}
