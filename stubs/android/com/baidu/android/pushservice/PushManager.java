// Stand-in for Baidu push (the push service is not reachable here, so no message ever
// arrives): the calls only write a log line.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        Log.d(TAG, "setNotificationBuilder id=" + id);
    }
}
