/*
 * Builds a themed dialog from the welrolio_dialog layout with a title, content text and one
 * button. It also provides initButton, the button wiring that the two-button dialogs use. A click
 * goes to the caller's listener or, when none is given, dismisses the dialog. The title view is
 * kept so its color can be changed after construction.
 */
package com.welrolio.check.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrolio.check.R;

/**
 * 单按钮提示框：标题、内容和一个按钮。
 * 有点击监听时按钮只回调监听(由调用方决定是否关闭)，没有时按钮关闭提示框。
 */
public class WelrolioDialog extends Dialog {

    private TextView titleText;

    public WelrolioDialog(Context context, int theme, String title, String content, String buttonText) {
        this(context, theme, title, content, buttonText, null);
    }

    public WelrolioDialog(Context context, int theme, String title, String content, String buttonText,
            View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.welrolio_dialog);
        titleText = (TextView) findViewById(R.id.dialog_title);
        titleText.setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        initButton(this, R.id.dialog_btn_ok, buttonText, listener);
    }

    /** 按钮有监听时只回调监听，没有时关闭提示框 */
    static void initButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /** 设置标题文字颜色 */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }
}
