/*
 * Reads the platform's status_bar_height dimen by name.
 */
package com.melnodex.utils;

import android.content.Context;

/**
 * 状态栏工具
 */
public class TransParentStatusUtil {

    /** 系统状态栏的高度(px)，取不到时为0 */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Identifier 0 means the resource does not exist, and 0 is returned.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
