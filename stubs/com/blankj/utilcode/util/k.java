// Stand-in for blankj utilcode's ScreenUtils, under the name the code calls it by.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

public final class k {

    /** Makes the activity's window full screen. */
    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
