/*
 * Colour-filter settings; intensity defaults to 1.0 when the params file omits it.
 */
package com.lorrivex.camera.main.effect.engine.filter.color;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectParams;

public class FilterParams extends EffectParams {
    /** Name of a FilterType constant. */
    public String filter;
    public float intensity;
}
