// Stand-in for the GL collage effect renderer: the shared stand-in renderer with its params.
package com.lorrivex.camera.main.effect.engine.filter.collage;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectRenderer;

public class CollageEffect extends EffectRenderer {
    public CollageEffect(String dir, CollageParams params) {
        super(dir, params);
    }
}
