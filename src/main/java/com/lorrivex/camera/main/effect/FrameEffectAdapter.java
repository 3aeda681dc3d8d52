/*
 * Keys item i's download state as "frame_" plus its 1-based number, so item 0 becomes frame_1.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

/**
 * The frame effects grid.
 */
public class FrameEffectAdapter extends UrlEffectAdapter {

    public FrameEffectAdapter(Context context) {
        super(context);
    }

    @Override
    String prefKey(int i) {
        return "frame_" + (i + 1);
    }
}
