// Stand-in for the GL collage effect renderer: keeps the folder and params, draws nothing.
package com.lorrivex.camera.main.effect.engine.filter.collage;

import com.lorrivex.camera.main.effect.engine.filter.base.Effect;

public class CollageEffect implements Effect {
    final String dir;
    final CollageParams params;

    public CollageEffect(String dir, CollageParams params) {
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
