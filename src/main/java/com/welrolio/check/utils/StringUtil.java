/*
 * Masks part of a string for display, either by overwriting its middle or by inserting asterisks.
 */
package com.welrolio.check.utils;

public class StringUtil {

    /**
     * 长度为8或12时，用mode覆盖字符串中间的部分
     */
    public static String replaceIndex(String str, String mode) {
        if (str.length() == 8 || str.length() == 12) {
            // Example: length 8 gives start 2, so "12345678" with mode "****" becomes "12****78".
            // Length 12 gives start 4, so "123456789012" becomes "1234****9012". mode must fit in
            // the remaining length, or substring throws.
            int start = str.length() / 2 - 2;
            String firstStr = str.substring(0, start);
            String lastStr = str.substring((start + mode.length()), str.length());
            str = firstStr + mode + lastStr;
        }
        return str;
    }

    /**
     * 长度大于6时在第3位后插入***，否则在第1位后插入***
     */
    public static String replaceIndexMid3(String str, String mode) {
        // Inserts rather than replaces, so the result is three characters longer. "13812345678"
        // becomes "138***12345678" and "abc" becomes "a***bc". An empty string throws on
        // substring(0, 1).
        if (str.length() > 6) {
            String firstStr = str.substring(0, 3);
            String lastStr = str.substring(3, str.length());
            str = firstStr + "***" + lastStr;
        } else {
            String firstStr = str.substring(0, 1);
            String lastStr = str.substring(1);
            str = firstStr + "***" + lastStr;
        }
        return str;
    }

}
