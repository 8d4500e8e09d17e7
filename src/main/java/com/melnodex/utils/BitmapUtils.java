/*
 * Loads images into views. display() answers at once from a shared LRU memory cache when it can.
 * Otherwise it shows the loading drawable, records the URI as the view's current one and gives a
 * task to a three-thread pool. The task downloads and decodes through loadBitmap, then posts back
 * to the main thread, where the result is dropped unless the view still wants that URI.
 * currentUris, pausedTasks and paused are used without locking, so display, pauseTasks and
 * resumeTasks must run on the main thread. The cache and the pool are static and shared by every
 * instance.
 */
package com.melnodex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.callback.BitmapLoadCallBack;
import com.melnodex.bitmap.callback.BitmapLoadFrom;
import com.melnodex.bitmap.download.Downloader;
import com.melnodex.bitmap.download.SimpleDownloader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程下载并解码，在主线程显示。解码后的图片放在内存缓存里，各实例共用。
 */
public class BitmapUtils {

    /**
     * The pool is static, so at most three loads run at once across all instances and further
     * tasks wait in its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /** 内存缓存，最多占可用内存的1/8 */
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Bytes per row times the number of rows; a 1080x1920 ARGB_8888 bitmap counts
                    // as 4320 * 1920 = 8,294,400 bytes, in the same unit as the limit.
                    return value.getRowBytes() * value.getHeight();
                }
            };

    /**
     * Bound to the main looper, so pool threads use it to deliver results to views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each instance has its own downloader, which loadBitmap uses on pool threads.
     */
    private final Downloader downloader = new SimpleDownloader();
    /** 解码的最大尺寸：屏幕大小 */
    private final int maxWidth;
    private final int maxHeight;
    /** 每个控件最后一次要显示的地址（只在主线程访问），控件换了地址后旧的结果不再显示 */
    private final Map<View, String> currentUris = new WeakHashMap<View, String>();
    /** 暂停期间提交的任务，恢复时再执行（只在主线程访问） */
    private final List<Runnable> pausedTasks = new ArrayList<Runnable>();
    private boolean paused = false;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Clamping to at least 1 keeps the sampling loop in loadBitmap finite even when the
        // metrics report zero.
        maxWidth = Math.max(metrics.widthPixels, 1);
        maxHeight = Math.max(metrics.heightPixels, 1);
    }

    /**
     * 不传配置的display使用的配置
     */
    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        // A null argument is ignored, so defaultDisplayConfig is never null, and display relies on
        // that when its own config is null.
        if (displayConfig != null) {
            defaultDisplayConfig = displayConfig;
        }
        return this;
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    /**
     * 显示图片：内存缓存里有就立即回调；否则先显示加载中图片，后台加载后在主线程回调。
     * 必须在主线程调用。
     *
     * @param displayConfig 为null时使用默认配置
     * @param callBack      为null时把图片设到ImageView上（其他控件设为背景），失败时显示加载失败图片
     */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         BitmapLoadCallBack<T> callBack) {
        // A null view does nothing, and no callback is called.
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = displayConfig == null ? defaultDisplayConfig : displayConfig;
        // DefaultCallBack holds no state, so a new one per call is enough.
        final BitmapLoadCallBack<T> loadCallBack = callBack == null ? new DefaultCallBack<T>() : callBack;

        // A null or empty URI fails at once. Removing the view's entry also stops an earlier
        // in-flight load for this view from being shown later.
        if (TextUtils.isEmpty(uri)) {
            currentUris.remove(container);
            loadCallBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }

        // A cache hit is delivered synchronously, before display returns.
        Bitmap cached = MEMORY_CACHE.get(uri);
        if (cached != null) {
            // Removing the entry drops any earlier pending load for this view, so a slower old
            // load cannot replace the cached image.
            currentUris.remove(container);
            loadCallBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }

        // The entry is recorded before the task is queued; a later display call on the same view
        // replaces it, and the posted result checks it.
        currentUris.put(container, uri);
        // The loading drawable is shown only when one is configured; otherwise the view keeps what
        // it already shows.
        setDrawable(container, config.getLoadingDrawable());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a null result means the download or the decode failed.
                final Bitmap bitmap = loadBitmap(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a reused list row first asked for a.png and then for b.png,
                        // currentUris now maps it to b.png, and the a.png result is dropped with
                        // no callback. Because a delivered result removes the entry, a second
                        // identical load for the same view is dropped too.
                        if (!uri.equals(currentUris.get(container))) {
                            // 控件已用来显示别的图片
                            return;
                        }
                        currentUris.remove(container);
                        if (bitmap != null) {
                            loadCallBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                        } else {
                            loadCallBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        };
        // While paused, the task is held instead of queued; the loading drawable is already on the
        // view.
        if (paused) {
            pausedTasks.add(task);
        } else {
            EXECUTOR.execute(task);
        }
    }

    /**
     * 暂停加载（如列表快速滑动时），之后提交的任务等到resumeTasks再执行
     */
    public void pauseTasks() {
        // Only tasks submitted after this call are held; tasks already in the pool keep running.
        paused = true;
    }

    public void resumeTasks() {
        paused = false;
        // Held tasks are handed to the pool in the order they were held.
        for (Runnable task : pausedTasks) {
            EXECUTOR.execute(task);
        }
        // The list is cleared only after every held task has been submitted.
        pausedTasks.clear();
    }

    /**
     * 下载并解码（后台线程），大图按屏幕尺寸缩小采样，成功时放入内存缓存
     */
    private Bitmap loadBitmap(String uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any negative return means failure; the expiry value is not used otherwise.
        if (downloader.downloadToStream(uri, out) < 0) {
            return null;
        }
        byte[] data = out.toByteArray();
        // Empty content gives null without any decoding.
        if (data.length == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // If the bounds cannot be read, sampleSize stays 1 and the second decode is tried at
            // full size.
            if (options.outWidth > 0 && options.outHeight > 0) {
                // The sample size doubles while halving the image again would still cover the
                // screen in both directions. On a 1080x1920 screen, a 4320x7680 image passes at 2
                // (2160x3840) and at 4 (1080x1920) but stops at 8 (540 < 1080), so it is decoded
                // at 4. A 4000x3000 image stays at 1, because 3000/2 = 1500 < 1920.
                while (options.outWidth / (sampleSize * 2) >= maxWidth
                        && options.outHeight / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                // Only successful decodes are cached, keyed by URI and at their sampled size, so
                // later display calls for that URI hit the cache at once.
                MEMORY_CACHE.put(uri, bitmap);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            LogUtils.e(e.getMessage(), e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static void setDrawable(View container, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 没有提供回调时使用：图片设到ImageView上（其他控件设为背景），失败时显示加载失败图片
     */
    private static class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
            // An ImageView gets the bitmap as its image; any other view gets it as a background,
            // wrapped with the view's resources so its density is taken into account.
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadFailed(T container, String uri, Drawable drawable) {
            setDrawable(container, drawable);
        }
    }
}
