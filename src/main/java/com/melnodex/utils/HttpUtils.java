/*
 * Runs HTTP requests on a shared thread pool and reports back through RequestCallBack on the main
 * thread. send and download both open a connection with open() and read the response with copy().
 * Each then ends in exactly one of success() or failure(), which post the callback through the
 * main-thread handler. send buffers the whole body and returns it as a UTF-8 string; download
 * writes it to a file and posts progress after each read.
 */
package com.melnodex.utils;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.exception.HttpException;
import com.melnodex.http.RequestParams;
import com.melnodex.http.ResponseInfo;
import com.melnodex.http.callback.RequestCallBack;
import com.melnodex.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP请求：在后台线程执行，在主线程回调
 */
public class HttpUtils {

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends no params, so no request body is written.
     */
    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * The body is delivered as a String whatever T is, so callers must use a RequestCallBack whose
     * type is String.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    // The method must be set before getOutputStream, which opens the connection.
                    conn.setRequestMethod(method.name());
                    HttpEntity entity = params == null ? null : params.getBodyEntity();
                    if (entity != null) {
                        // Output is enabled only when there is a body to send.
                        conn.setDoOutput(true);
                        Header type = entity.getContentType();
                        if (type != null) {
                            // The entity's content type, if it has one, becomes the request's
                            // Content-Type header.
                            conn.setRequestProperty("Content-Type", type.getValue());
                        }
                        OutputStream out = conn.getOutputStream();
                        entity.writeTo(out);
                        // Closing the output stream finishes the body before the response is read.
                        out.close();
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Passing null progress means send never reports loading.
                    copy(conn, body, null);
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    success(callBack, (T) new String(body.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // Every exception, including the status error that copy throws, ends in
                    // onFailure.
                    failure(callBack, e);
                }
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    HttpURLConnection conn = open(url);
                    File file = new File(target);
                    // Creates or truncates the target file; if its parent directory does not
                    // exist, the request fails.
                    out = new FileOutputStream(file);
                    copy(conn, out, callBack);
                    // The stream is closed before success, so the file is complete when onSuccess
                    // runs.
                    out.close();
                    success(callBack, file);
                } catch (Exception e) {
                    // The stream is closed quietly so that an error on close cannot replace the
                    // original exception.
                    IOUtils.closeQuietly(out);
                    failure(callBack, e);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws Exception {
        // A URL that does not open an HttpURLConnection, such as a file URL, throws here and is
        // reported through onFailure.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private void copy(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> progress) throws Exception {
        // getResponseCode sends the request and reads the status. Any status of 300 or more fails,
        // so a 404 gives the message "HTTP 404".
        int status = conn.getResponseCode();
        if (status >= 300) {
            throw new HttpException("HTTP " + status, null);
        }
        // The value is -1 when the server sends no length, and it is passed on to onLoading
        // unchanged.
        final long total = conn.getContentLengthLong();
        InputStream in = conn.getInputStream();
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int count;
            // Reads in chunks of up to 8 KB and posts progress with the running count after each
            // read, so a 1 MB download posts at least 128 updates.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                if (progress != null) {
                    // The running count keeps changing, so it is copied into a final local and
                    // each posted update reports its own count.
                    final long done = current;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onLoading(total, done, false);
                        }
                    });
                }
            }
        } finally {
            // The input stream is closed even when a write fails.
            IOUtils.closeQuietly(in);
        }
    }

    private <T> void success(final RequestCallBack<T> callBack, T result) {
        // The ResponseInfo is built on the worker thread and delivered on the main thread.
        final ResponseInfo<T> info = new ResponseInfo<T>(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void failure(final RequestCallBack<?> callBack, final Exception e) {
        LogUtils.e(e.getMessage(), e);
        // A status error from copy is passed on as it is; any other exception is wrapped with its
        // own message, which also becomes msg and may be null.
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.getMessage(), e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
