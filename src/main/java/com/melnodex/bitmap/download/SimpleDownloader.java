/*
 * Copies the bytes at a URL or absolute local path into the caller's stream and returns the time
 * in milliseconds until which the copy is valid. Paths beginning with "/" are read from disk;
 * anything else goes through a URLConnection with the base class's timeouts.
 */
package com.melnodex.bitmap.download;

import com.melnodex.utils.IOUtils;
import com.melnodex.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Simple downloader for URLs and local file paths
 */
public class SimpleDownloader extends Downloader {
    @Override
    public long downloadToStream(String url, OutputStream outputStream) {
        BufferedInputStream bis = null;
        // -1 is the failure result; the catch block restores it even after partial success.
        long validTime = -1;
        
        try {
            if (url.startsWith("/")) {
                FileInputStream fileInputStream = new FileInputStream(url);
                bis = new BufferedInputStream(fileInputStream);
                // Local files carry no expiry, so validity is now plus the default expiry.
                validTime = System.currentTimeMillis() + getDefaultExpiry();
            } else {
                URL url2 = new URL(url);
                URLConnection conn = url2.openConnection();
                conn.setConnectTimeout(getDefaultConnectTimeout());
                conn.setReadTimeout(getDefaultReadTimeout());

                bis = new BufferedInputStream(conn.getInputStream());
                validTime = conn.getExpiration();
                // getExpiration gives 0 without an Expires header, so 0 or any past time becomes
                // now plus the default expiry.
                if (validTime < System.currentTimeMillis()) {
                    validTime = System.currentTimeMillis() + getDefaultExpiry();
                }
            }

            byte[] buffer = new byte[4096];
            while (true) {
                int count = bis.read(buffer);
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();

        } catch (Throwable e) {
            // Some bytes may already be in outputStream when this runs.
            validTime = -1;
            LogUtils.e(e.getMessage(), e);
        } finally {
            // Only the input is closed; outputStream stays open for the caller.
            IOUtils.closeQuietly(bis);
        }

        return validTime;
    }
}
