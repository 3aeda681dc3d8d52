/*
 * Keys item i's download state as "glasses_" plus its 1-based number, so item 0 becomes glasses_1.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

/**
 * The glasses effects grid.
 */
public class GlassesEffectAdapter extends UrlEffectAdapter {

    public GlassesEffectAdapter(Context context) {
        super(context);
    }

    @Override
    String prefKey(int i) {
        return "glasses_" + (i + 1);
    }
}
