/*
 * Public, non-final static fields that hold push-binding state for the whole process.
 */
package com.welrolio.check.receiver;

public class Globals {
    public static boolean isOnBind = true;

    // 百度推送的user id
    public static String baidu_user_id = "";
    // 百度推送的channel id
    public static String baidu_channel_id = "";
}
