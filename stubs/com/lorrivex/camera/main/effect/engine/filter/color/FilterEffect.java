// Stand-in for the GL colour-filter effect renderer: the shared stand-in renderer with its params.
package com.lorrivex.camera.main.effect.engine.filter.color;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectRenderer;

public class FilterEffect extends EffectRenderer {
    public FilterEffect(String dir, FilterParams params) {
        super(dir, params);
    }
}
