/*
 * Builds the device's STID string, appends it to request URLs, and decides whether an offered
 * upgrade applies. toSTID combines the app version, a channel code taken from the "source"
 * manifest meta-data, an MD5 of the device id (or of the Wi-Fi MAC), and fixed fields. fullUrl
 * calls toSTID on every call, so each URL repeats the package, telephony and digest lookups.
 * needUpdate first compares the session's version name with the offered newest version as strings,
 * then as decimal numbers.
 */
package com.welrolio.check.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melnodex.utils.DigestUtils;
import com.welrolio.check.core.Session;
import com.welrolio.check.vo.UpgradeInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class STIDUtil {

    /**
     * 生成stid
     */
    public static String toSTID(Context context) {
        // The result joins the fields with "_" and ends with "_". An empty CITYID leaves two
        // underscores in a row, e.g. "WelroLioCheck_2.1_android_20000_<md5>_0__".
        String CLIENT = "WelroLioCheck";
        String OSPLATFORM = "android";

        String CITYID = "";
        String LID = "0";

        // Stays empty if the package lookup fails, so callers get an empty STID rather than an
        // exception.
        String stid = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String APPVERSION = info.versionName;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The "source" meta-data value selects the channel code below.
            String packageInfo = applicationInfo.metaData.getString("source");
            String APPCHANNEL = getChannelID(packageInfo);
            // The device id is hashed first, so only its MD5 hex goes into the STID. getIMIEStatus
            // turns a null id into an empty string before hashing.
            String IMEI = DigestUtils.md5Hex(getIMIEStatus(context));
            if (IMEI == null) {
                IMEI = DigestUtils.md5Hex(getLocalMac(context));
            }

            stid = CLIENT + "_" + APPVERSION + "_" + OSPLATFORM + "_" + APPCHANNEL + "_" + IMEI + "_" + LID + "_" + CITYID + "_";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return stid;
    }

    /*
     * 获取channelid
     */
    private static String getChannelID(String json) {
        String channelid = null;
        if (json.equals("welrolio")) {
            channelid = "20000";
        } else if (json.equals("qq-appstore")) {
            channelid = "20001";
        } else if (json.equals("360appstore")) {
            channelid = "20002";
        } else if (json.equals("91market2")) {
            channelid = "20003";
        } else if (json.equals("baidu")) {
            channelid = "20004";
        } else if (json.equals("xiaomi")) {
            channelid = "20005";
        } else if (json.equals("wandoujia")) {
            channelid = "20006";
        } else if (json.equals("jifeng")) {
            channelid = "20007";
        } else if (json.equals("anzhuo")) {
            channelid = "20008";
        } else if (json.equals("yingyonghui")) {
            channelid = "20009";
        } else if (json.equals("anzhi")) {
            channelid = "20010";
        } else if (json.equals("eoemarket")) {
            channelid = "20011";
        } else if (json.equals("sogou")) {
            channelid = "20012";
        } else if (json.equals("mumayi")) {
            channelid = "20013";
        } else if (json.equals("nduo")) {
            channelid = "20014";
        } else if (json.equals("samsung")) {
            channelid = "20015";
        } else if (json.equals("lenovo")) {
            channelid = "20016";
        } else if (json.equals("huawei")) {
            channelid = "20017";
        } else if (json.equals("meizu")) {
            channelid = "20018";
        } else if (json.equals("ChinaMobile")) {
            channelid = "20019";
        }
        return channelid;
    }

    /**
     * 获得手机的IMIE
     *
     * @return IMIE
     */
    private static String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = tm.getDeviceId();
        Log.i("info", "手机ID：" + deviceID);
        // A null id becomes an empty string so the MD5 call in toSTID always gets a non-null
        // value.
        if (deviceID == null) {
            deviceID = "";
        }
        return deviceID;
    }

    /**
     * 获得手机的mac地址
     *
     * @return mac地址
     */
    private static String getLocalMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 去掉字符串的空格
     */
    private static String replaceBlank(String mString) {
        // Because \s* can match empty, replaceAll strips every whitespace run; \s already covers
        // the tab, carriage return and newline alternatives. Example: "a b\n" becomes "ab".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(mString);
        String afterString = m.replaceAll("");
        return afterString;
    }

    /**
     * 生成stid后的url
     */
    public static String fullUrl(Context context, String url) {
        // Example: url "/api/list" becomes "/api/list/STID/" followed by the toSTID result. A null
        // url becomes the text "null" through String.valueOf.
        return new StringBuilder(String.valueOf(url)).append("/STID/").append(toSTID(context)).toString();
    }

    /**
     * 是否需要更新
     */
    public static boolean needUpdate(Session appSession, UpgradeInfo versionInfo) {
        boolean result = false;
        if (versionInfo != null) {
            // Either flag counts when its text form is exactly "1". Appending to a StringBuilder
            // turns the flag into text first, so a numeric 1 and a string "1" both match.
            if ("1".equals(new StringBuilder().append(versionInfo.getIsPromptUpgrade()).toString())
                || "1".equals(new StringBuilder().append(versionInfo.getIsForceUpgrade()).toString()))
                result = true;
            if (result) {
                //当前版本与线上版本相同
                if (appSession.getVersionName().equals(versionInfo.getNewestVersion())) {
                    result = false;
                } else {

                    // A missing newest version becomes "0", which the test below treats as no
                    // update.
                    String newverstr = versionInfo.getNewestVersion();
                    if (newverstr == null) {
                        newverstr = "0";
                    } else {
                        newverstr = newverstr.trim();
                    }
                    double newversionNum = 0;
                    try {
                        // Unparsable text such as "2.1.3" leaves the value at 0, because
                        // Double.valueOf throws and the exception is swallowed.
                        newversionNum = Double.valueOf(newverstr);
                    } catch (Exception e) {
                    }

                    String currverstr = appSession.getVersionName();
                    if (currverstr == null) {
                        currverstr = "0";
                    } else {
                        currverstr = currverstr.trim();
                    }
                    double currversionNum = 0;
                    try {
                        currversionNum = Double.valueOf(currverstr);
                    } catch (Exception e) {
                    }
                    // Example: current "2.1" and newest "2.3" give 2.3 > 2.1, so the result is
                    // true. A newest of "2.0", or one that can't be parsed, gives false. A current
                    // version that can't be parsed counts as 0, so any positive newest version
                    // wins.
                    if (newversionNum <= currversionNum || newversionNum == 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
