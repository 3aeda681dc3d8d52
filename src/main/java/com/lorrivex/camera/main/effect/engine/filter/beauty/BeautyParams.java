/*
 * Beauty settings read by EffectParser.parseBeautyParams, which resolves the mask against the
 * effect folder.
 */
package com.lorrivex.camera.main.effect.engine.filter.beauty;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectParams;

public class BeautyParams extends EffectParams {
    /** Smoothing level 0..5. */
    public int level;
    /** Absolute path of the face mask image, or null. */
    public String maskPath;
}
