// Stand-in for blankj utilcode's SizeUtils, under the name the code calls it by.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class d {

    /** dp to pixels, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
