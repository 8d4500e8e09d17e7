/*
 * Holds the two drawables BitmapUtils shows around a load: the loading one is set before the
 * background task starts, and the failed one is passed to onLoadFailed. Either may be null, and
 * the default handling then sets nothing.
 */
package com.melnodex.bitmap;

import android.graphics.drawable.Drawable;

/**
 * 图片显示配置：加载中和加载失败时显示的图片
 */
public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
