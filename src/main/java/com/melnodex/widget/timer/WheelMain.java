/*
 * Lets the user pick a calendar date on three NumberPickers, found in the given view by the ids
 * year, month and day, and returns it as yyyy-MM-dd text. The constructor fixes the ranges and
 * blocks keyboard input. One listener on both year and month calls updateDays, so the day picker's
 * maximum follows the chosen month's length. Both initDateTimePicker methods go through setDate,
 * which sets year and month before it recomputes the day range, so the day is checked against the
 * right month; getTime reads the three pickers back.
 */
package com.melnodex.widget.timer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.melnodex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日选择：view中id为year、month、day的三个NumberPicker，取到的时间格式为yyyy-MM-dd
 */
public class WheelMain {

    /**
     * Years outside 1990 to 2100 can't be shown, and setDate clamps any incoming year into this
     * range: 1985 becomes 1990 and 2150 becomes 2100.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final NumberPicker wv_year;
    private final NumberPicker wv_month;
    private final NumberPicker wv_day;

    public WheelMain(View view) {
        wv_year = (NumberPicker) view.findViewById(R.id.year);
        wv_month = (NumberPicker) view.findViewById(R.id.month);
        wv_day = (NumberPicker) view.findViewById(R.id.day);

        wv_year.setMinValue(START_YEAR);
        wv_year.setMaxValue(END_YEAR);
        wv_year.setWrapSelectorWheel(false);
        wv_month.setMinValue(1);
        wv_month.setMaxValue(12);
        // Only the minimum is set here; updateDays sets the maximum once a year and month are
        // chosen.
        wv_day.setMinValue(1);
        // 不弹出输入法，只能滚动选择
        wv_year.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wv_month.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wv_day.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // 年、月变化时，日的范围跟着变（大小月、闰年）
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // The day picker gets no listener, because changing the day never changes the month's
        // length.
        wv_year.setOnValueChangedListener(listener);
        wv_month.setOnValueChangedListener(listener);
    }

    /**
     * 选中今天
     */
    public void initDateTimePicker() {
        Calendar calendar = Calendar.getInstance();
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中给定的日期（yyyy-MM-dd），无法解析时选中今天
     */
    public void initDateTimePicker(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Strict parsing rejects impossible input such as day 30 of February instead of rolling it
        // into March, so such text falls back to today through the catch.
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                calendar.setTime(format.parse(date.trim()));
            } catch (ParseException e) {
                calendar = Calendar.getInstance();
            }
        }
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return 选中的日期，yyyy-MM-dd
     */
    public String getTime() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", wv_year.getValue(), wv_month.getValue(),
                wv_day.getValue());
    }

    private void setDate(int year, int month, int day) {
        // Month and day come from a Calendar and are already in range; only the year can fall
        // outside the picker, so only the year is clamped.
        wv_year.setValue(Math.max(START_YEAR, Math.min(END_YEAR, year)));
        wv_month.setValue(month);
        // The day range has to be recomputed after year and month are set and before the day is
        // set. Otherwise a 31 could be refused or clamped against the previous month's length.
        updateDays();
        wv_day.setValue(day);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time fields, so only the year, the month and day 1 remain; the
        // month is 0-based in Calendar, hence the -1. getActualMaximum then gives 28, 29, 30 or
        // 31; for February of a leap year it gives 29.
        calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
        // setMaxValue把超出范围的当前值收回到最大值
        wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
