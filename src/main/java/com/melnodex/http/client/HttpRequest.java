/*
 * Holds only the method enum; HttpUtils sends its name() as the request method.
 */
package com.melnodex.http.client;

/**
 * HTTP请求
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
