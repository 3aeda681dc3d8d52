/*
 * Collage grid size, both values required by the parser.
 */
package com.lorrivex.camera.main.effect.engine.filter.collage;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectParams;

public class CollageParams extends EffectParams {
    public int rows;
    public int cols;
}
