package com.lorrivex.camera.main.effect;

import android.content.Context;

/**
 * The frame effects grid.
 */
public class BeautyAdapter extends UrlEffectAdapter {

    public BeautyAdapter(Context context) {
        super(context);
    }

    @Override
    String prefKey(int i) {
        return "frame_" + (i + 1);
    }
}
