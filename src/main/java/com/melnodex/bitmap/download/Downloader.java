/*
 * Base for downloaders that copy a URI's content into a stream and return the content's expiry, or
 * -1 on failure; BitmapUtils treats any negative return as a failed load.
 */
package com.melnodex.bitmap.download;

import java.io.OutputStream;

/**
 * 下载器：把URL的内容写入输出流
 */
public abstract class Downloader {

    /**
     * Thirty days in milliseconds is 1000*60*60*24*30 = 2,592,000,000, which is larger than int's
     * maximum, so the long literal 1000L is needed.
     */
    private long defaultExpiry = 1000L * 60 * 60 * 24 * 30;
    private int defaultConnectTimeout = 15 * 1000;
    private int defaultReadTimeout = 15 * 1000;

    /**
     * @return 内容的有效期（毫秒时间戳），失败时为-1
     */
    public abstract long downloadToStream(String uri, OutputStream outputStream);

    public long getDefaultExpiry() {
        return defaultExpiry;
    }

    public int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }

    public int getDefaultReadTimeout() {
        return defaultReadTimeout;
    }
}
