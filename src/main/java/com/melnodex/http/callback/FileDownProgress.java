/*
 * Plain holder for a download's total and current byte counts and a loading flag; the setters only
 * store values and do not check that now stays within total.
 */
package com.melnodex.http.callback;

/**
 * 下载进度
 */
public class FileDownProgress {

    private long total;
    private long now;
    private boolean loading;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
