/*
 * Sorts the device's current connection into one of three int codes for callers that branch on
 * network kind.
 */
package com.welrolio.check.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int NOCONNECTION = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public static int getNetworkType(Context context) {
        // With no active network the result stays NOCONNECTION. Any active type other than Wi-Fi,
        // such as Ethernet, is reported as MOBILE.
        int netWorkType = NOCONNECTION;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netWorkType = WIFI;
            } else {
                netWorkType = MOBILE;
            }
        }
        return netWorkType;
    }
}
