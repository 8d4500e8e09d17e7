/*
 * Closes a resource and ignores null; any failure during close is logged at debug level instead of
 * being rethrown.
 */
package com.melnodex.utils;

import java.io.Closeable;

/**
 * IO工具
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                LogUtils.d(e.getMessage(), e);
            }
        }
    }
}
