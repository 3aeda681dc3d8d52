// Stand-in for the GL effect renderers (shader, colour filter, LUT, collage) that the effect types
// extend: keeps the params, draws nothing.
package com.lorrivex.camera.main.effect.engine.filter.base;

public class EffectRenderer implements Effect {
    final EffectParams params;

    public EffectRenderer(String dir, EffectParams params) {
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
