/*
 * Shows a short toast and does nothing when the context is null.
 */
package com.melnodex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ShowMessage {

    /** 以短时Toast显示提示文字 */
    public static void ShowToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
