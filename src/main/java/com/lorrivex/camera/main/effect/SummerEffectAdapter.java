/*
 * Extends the URL effect grid and only overrides the preference key for item i, which is summer_
 * plus i + 1, so item 0 gets summer_1.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

/**
 * The summer effects grid.
 */
public class SummerEffectAdapter extends UrlEffectAdapter {

    public SummerEffectAdapter(Context context) {
        super(context);
    }

    @Override
    String prefKey(int i) {
        return "summer_" + (i + 1);
    }
}
