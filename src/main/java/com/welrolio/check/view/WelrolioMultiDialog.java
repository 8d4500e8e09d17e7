/*
 * Builds a themed dialog from the welrolio_multi_dialog layout with a title, content text, and
 * left and right buttons. Each button is wired through WelrolioDialog.initButton, so a null
 * listener makes that button just dismiss the dialog. The title is looked up by la_dialog_title
 * rather than dialog_title and is kept for setTitleColor.
 */
package com.welrolio.check.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrolio.check.R;

/**
 * 双按钮提示框：标题、内容、左边按钮(取消)和右边按钮(确认)。
 * 按钮有监听时只回调监听，监听收到的View是dialog_btn_left或dialog_btn_right；没有监听时按钮关闭提示框。
 */
public class WelrolioMultiDialog extends Dialog {

    private TextView titleText;

    public WelrolioMultiDialog(Context context, int theme, String title, String content, String leftText,
            String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, theme);
        setContentView(R.layout.welrolio_multi_dialog);
        titleText = (TextView) findViewById(R.id.la_dialog_title);
        titleText.setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        // Each button gets its own listener, so one can close the dialog while the other runs
        // caller code.
        WelrolioDialog.initButton(this, R.id.dialog_btn_left, leftText, leftListener);
        WelrolioDialog.initButton(this, R.id.dialog_btn_right, rightText, rightListener);
    }

    /** 设置标题文字颜色 */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }
}
