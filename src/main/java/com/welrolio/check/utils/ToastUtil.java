/*
 * Shows one toast at a time and cancels it after a delay the caller chooses, using a main-thread
 * Handler. The static toast field is shared by showToast and the delayed cancel task.
 */
package com.welrolio.check.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长的Toast
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private static final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    /**
     * 显示提示，duration毫秒后关闭。上一条还在显示时先关闭它。
     */
    public static void showToast(Context context, String text, int duration) {
        // Dropping the pending cancel first stops an earlier timer from closing the new toast
        // early.
        handler.removeCallbacks(cancelRunnable);
        if (toast != null) {
            toast.cancel();
        }
        // The platform length is only a fallback: 1500 picks LENGTH_SHORT and 3000 picks
        // LENGTH_LONG, and the posted cancel still closes the toast at the requested time.
        toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        handler.postDelayed(cancelRunnable, duration);
    }
}
