/*
 * Builds a themed two-button dialog from the welrolio_text_dialog layout, putting the title and
 * three content pieces into separate text views. Both buttons go through
 * WelrolioDialog.initButton, so a null listener makes that button dismiss the dialog, while a
 * given listener must close the dialog itself.
 */
package com.welrolio.check.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrolio.check.R;

/**
 * 双按钮提示框，内容分三段：前文、突出显示的中间文字(如未读条数)、后文。
 * 按钮有监听时只回调监听；没有监听时按钮关闭提示框。
 */
public class WelrolioTextDialog extends Dialog {

    public WelrolioTextDialog(Context context, int theme, String title, String contentBegin, String content,
            String contentEnd, String leftText, String rightText, View.OnClickListener leftListener,
            View.OnClickListener rightListener) {
        super(context, theme);
        setContentView(R.layout.welrolio_text_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content_begin)).setText(contentBegin);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        ((TextView) findViewById(R.id.dialog_content_end)).setText(contentEnd);
        WelrolioDialog.initButton(this, R.id.dialog_btn_left, leftText, leftListener);
        WelrolioDialog.initButton(this, R.id.dialog_btn_right, rightText, rightListener);
    }
}
