// Stand-in for the GL colour-filter effect renderer: keeps the folder and params, draws nothing.
package com.lorrivex.camera.main.effect.engine.filter.color;

import com.lorrivex.camera.main.effect.engine.filter.base.Effect;

public class FilterEffect implements Effect {
    final String dir;
    final FilterParams params;

    public FilterEffect(String dir, FilterParams params) {
        this.dir = dir;
        this.params = params;
    }

    @Override
    public int getFaceLevel() {
        return params.getFaceLevel();
    }

    @Override
    public boolean needsFace() {
        return params.needsFace();
    }
}
