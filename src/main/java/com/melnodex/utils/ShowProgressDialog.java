/*
 * Keeps at most one progress dialog, in a static field. ShowProgressOn always dismisses the
 * previous dialog, then builds a new one from the progress_dialog layout with a spinning loading
 * image and the given message. ShowProgressOff dismisses the dialog and forgets it. Both touch the
 * field and the dialog without locking, so calls belong on the main thread.
 */
package com.melnodex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.R;
import com.melnodex.widget.LoadingDrawable;

/**
 * 模态进度框：同一时刻只保留一个
 */
public class ShowProgressDialog {

    /**
     * Set only after show() succeeds; ShowProgressOff reads it and clears it.
     */
    private static Dialog progressDialog;

    /** 显示进度框，按返回键可取消 */
    public static void ShowProgressOn(Context context, String title, String message) {
        ShowProgressOn(context, title, message, true);
    }

    /**
     * 显示进度框。已有的进度框先关闭；页面正在关闭时不显示。
     */
    public static void ShowProgressOn(Context context, String title, String message, boolean cancelable) {
        // Runs first, so even a call that then returns early because the context is null or
        // finishing still hides the old dialog.
        ShowProgressOff();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The layout must contain loadingImageView and id_tv_loadingmsg, which are looked up next.
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setTitle(title);
        ImageView loadingImage = (ImageView) dialog.findViewById(R.id.loadingImageView);
        loadingImage.setImageDrawable(new LoadingDrawable(context));
        loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_round));
        TextView msgText = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msgText.setText(message);
        dialog.setCancelable(cancelable);
        // Touching outside never cancels the dialog; only the back key does, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            // Stored only after a successful show, so ShowProgressOff never works on a dialog
            // whose window failed to open.
            progressDialog = dialog;
        } catch (RuntimeException e) {
            // 窗口已失效(如页面已销毁)时不显示
            LogUtils.e("ShowProgressOn", e);
        }
    }

    /** 关闭进度框 */
    public static void ShowProgressOff() {
        Dialog dialog = progressDialog;
        // The field is cleared before dismissing, so it is empty even if dismiss throws.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // 所属页面已销毁
                LogUtils.e("ShowProgressOff", e);
            }
        }
    }
}
