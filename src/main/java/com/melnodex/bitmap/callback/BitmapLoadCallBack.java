/*
 * Receives the outcome of BitmapUtils.display for one view; the type parameter lets a callback
 * work with its own view subclass. onLoadCompleted also says whether the bitmap came from the
 * memory cache or from a fresh load.
 */
package com.melnodex.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melnodex.bitmap.BitmapDisplayConfig;

/**
 * 图片加载回调，在主线程调用。提供了回调时，由回调负责把图片放到控件上。
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /**
     * @param drawable 配置中的加载失败图片，可能为null
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
