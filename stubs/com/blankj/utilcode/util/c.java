// Stand-in for blankj utilcode's BarUtils, under the name the code calls it by.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;

public final class c {

    /** Sets the navigation bar's colour. */
    public static void a(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /** The navigation bar's height in pixels, 0 when the system has none. */
    public static int b() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
