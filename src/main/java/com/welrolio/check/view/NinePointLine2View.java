/*
 * Checks a finished gesture against the gesture password stored in Session. A match marks success
 * in Session and finishes the host activity; a mismatch clears the grid and shows a retry message.
 */
package com.welrolio.check.view;

import android.app.Activity;
import android.content.Context;

import com.melnodex.utils.ShowMessage;
import com.welrolio.check.core.Session;

/**
 * 输入手势密码用的九宫格：画完的图案与Session保存的手势密码比较，
 * 不对就提示并清空重画；对了就在Session中记下输入成功，并关闭所在的界面。
 */
public class NinePointLine2View extends NinePointLineView implements NinePointLineView.DrawLineValueChangeListener {

    private final Activity activity;

    public NinePointLine2View(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setDrawLineValueChangeListener(this);
    }

    @Override
    public void valueChange(String lockingValue) {
        Session session = Session.get(activity);
        // equals is called on the drawn value, which the base view never delivers empty, so a
        // missing stored value simply counts as a mismatch.
        if (lockingValue.equals(session.getHandValue())) {
            session.setInputHandSuccess(true);
            activity.finish();
        } else {
            refreshCanvas();
            ShowMessage.ShowToast(activity, "手势密码不正确，请重新绘制");
        }
    }
}
