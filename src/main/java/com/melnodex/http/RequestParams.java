/*
 * Carries only an optional request body; HttpUtils writes it, with its content type, when it is
 * set and sends no body when it is null.
 */
package com.melnodex.http;

import org.apache.http.HttpEntity;

/**
 * 请求参数：请求体
 */
public class RequestParams {

    private HttpEntity bodyEntity;

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
