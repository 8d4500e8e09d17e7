/*
 * A quantity field made of a text box between minus and plus buttons. A tap runs step, which
 * parses the text, adds or subtracts one, clamps the result with bound and writes it back through
 * setValue. setValue also disables a button once the value reaches that button's limit. A long
 * press starts repeater on the Handler from setHandler, and lifting or cancelling the touch clears
 * repeatStep so that repeater stops.
 */
package com.melnodex.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnodex.R;

/**
 * 数量输入框：中间输入数字，两边的减、加按钮每点一次减一、加一；按住不放时经setHandler给的Handler连续增减。
 * 按钮只在最小值与最大值之间增减；手动输入的数不受限制，由调用方检查。
 */
public class CustomEditText extends LinearLayout implements View.OnClickListener {

    /** 按住按钮时连续增减的间隔 */
    private static final long REPEAT_DELAY = 150;

    private EditText editText;
    private View minusBtn;
    private View plusBtn;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private Handler handler;
    /** 按住的按钮：1 加，-1 减，0 没有 */
    private int repeatStep = 0;

    /**
     * Each run steps once and then reschedules itself every REPEAT_DELAY ms while the button for
     * that direction is still enabled. When setValue disables that button at a limit, repeatStep
     * is cleared and the loop ends.
     */
    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (repeatStep != 0 && handler != null) {
                step(repeatStep);
                if ((repeatStep > 0 ? plusBtn : minusBtn).isEnabled()) {
                    handler.postDelayed(this, REPEAT_DELAY);
                } else {
                    repeatStep = 0;
                }
            }
        }
    };

    public CustomEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this, true);
        editText = (EditText) findViewById(R.id.num_edit);
        minusBtn = findViewById(R.id.minus_btn);
        plusBtn = findViewById(R.id.plus_btn);
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        minusBtn.setOnLongClickListener(new RepeatStart(-1));
        plusBtn.setOnLongClickListener(new RepeatStart(1));
        // Returning false leaves the click and long-click handling of the buttons untouched.
        OnTouchListener stopRepeat = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    repeatStep = 0;
                }
                return false;
            }
        };
        minusBtn.setOnTouchListener(stopRepeat);
        plusBtn.setOnTouchListener(stopRepeat);
    }

    public EditText getEditText() {
        return editText;
    }

    /** 输入框当前的文字（可能为空或超出范围） */
    public String getEditTextValue() {
        return editText.getText().toString().trim();
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a number. The button
     * states follow the new limit only after the next setValue.
     */
    public void setMinValue(String min) {
        minValue = Integer.parseInt(min);
    }

    public void setMaxValue(String max) {
        maxValue = Integer.parseInt(max);
    }

    /** 按住加减按钮时用来连续增减的Handler（主线程） */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Out-of-range values are clamped: with limits 1..10, the text "15" shows 10 and disables
     * plus.
     */
    public void setInitValue(String value) {
        setValue(bound(Integer.parseInt(value)));
    }

    @Override
    public void onClick(View v) {
        step(v == plusBtn ? 1 : -1);
    }

    private void step(int delta) {
        int value;
        try {
            value = Integer.parseInt(getEditTextValue());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text is treated as minValue - delta, so the result lands on
            // minValue. With min 1 and empty text, plus gives 0 + 1 = 1 and minus gives 2 - 1 = 1.
            value = minValue - delta;
        }
        setValue(bound(value + delta));
    }

    private int bound(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private void setValue(int value) {
        String text = String.valueOf(value);
        editText.setText(text);
        editText.setSelection(text.length());
        minusBtn.setEnabled(value > minValue);
        plusBtn.setEnabled(value < maxValue);
    }

    private class RepeatStart implements OnLongClickListener {
        private final int step;

        RepeatStart(int step) {
            this.step = step;
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a Handler the long press is not consumed and no repeat starts.
            if (handler == null) {
                return false;
            }
            repeatStep = step;
            handler.post(repeater);
            return true;
        }
    }
}
