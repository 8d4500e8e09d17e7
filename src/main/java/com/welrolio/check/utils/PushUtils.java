/*
 * Reads one application-level meta-data entry from the app's own manifest and returns it as text.
 * It returns null when the context or key is null, when the entry is absent, or when the package
 * lookup fails.
 */
package com.welrolio.check.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关工具
 */
public class PushUtils {

    /**
     * 读取AndroidManifest.xml中application的meta-data值，没有时返回null
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.get(metaKey) != null) {
                // String.valueOf turns values that are not strings into text, so an integer entry
                // 100 comes back as "100".
                return String.valueOf(metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
