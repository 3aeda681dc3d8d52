// Stand-in for blankj utilcode's AppUtils: application id and version code.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    /** The application id. */
    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /** The installed version code, or -1. */
    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
