/*
 * Converts dp to pixels by multiplying by the display density, so 8 dp at density 2.0 gives 16 px.
 */
package com.image.singleselector.util;

import android.content.Context;

public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
