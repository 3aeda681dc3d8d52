// Stand-in for blankj utilcode's AppUtils, under the name the code calls it by.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class b {

    /** The application id. */
    public static String a() {
        return Utils.app().getPackageName();
    }

    /** The installed version code, or -1. */
    public static int b() {
        try {
            return Utils.app().getPackageManager().getPackageInfo(a(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
