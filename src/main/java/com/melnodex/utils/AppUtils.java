/*
 * Static helpers that report network state, format the current time and give a cache directory
 * path.
 */
package com.melnodex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用工具
 */
public class AppUtils {

    /** 存储目录 */
    public enum StorageFile {
        cache
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 按格式取当前时间 */
    public static String getCurTime(String format) {
        // A new SimpleDateFormat is made on each call, so the method can be used from any thread
        // even though instances are not thread-safe; the Chinese locale decides how month and
        // weekday names in the pattern come out.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 存储目录的路径，以"/"结尾 */
    public static String getPath(Context context, StorageFile type) {
        // The external cache is preferred, with a fallback to the internal cache when there is no
        // external one.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The result of mkdirs is not checked; a directory that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
