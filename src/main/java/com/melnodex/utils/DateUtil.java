/*
 * Compares two dates by calendar day.
 */
package com.melnodex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 比较两个yyyy-MM-dd格式的日期
     *
     * @return 1：date1早于date2；-1：date1晚于date2；0：同一天，或有日期无法解析
     */
    public static int compareDate(String date1, String date2) {
        // A null date counts as equal, the same as a date that cannot be parsed.
        if (date1 == null || date2 == null) {
            return 0;
        }
        // The format is lenient by default, so an out-of-range day rolls over into the next month
        // instead of failing, and parse ignores any text after the date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date dt1 = format.parse(date1);
            Date dt2 = format.parse(date2);
            // The result is the reverse of compareTo: 1 means date1 is the earlier one.
            if (dt1.getTime() < dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() > dt2.getTime()) {
                return -1;
            }
        } catch (ParseException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return 0;
    }
}
