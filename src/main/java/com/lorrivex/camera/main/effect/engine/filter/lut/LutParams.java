/*
 * LUT settings: EffectParser fills lut and intensity from JSON, while shader comes from the
 * folder's glsl file.
 */
package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectParams;

public class LutParams extends EffectParams {
    /** The lookup image, a file of the effect folder. */
    public String lut;
    public float intensity;
    /** The fragment shader, read from the folder's glsl file. */
    public String shader;
}
