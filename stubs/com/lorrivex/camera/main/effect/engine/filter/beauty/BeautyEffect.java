// Stand-in for the GL beauty (skin smoothing / face) renderer: keeps the params, draws nothing,
// and asks for the face tracking its params name.
package com.lorrivex.camera.main.effect.engine.filter.beauty;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;

public class BeautyEffect extends EffectChangeSource {
    final BeautyParams params;

    public BeautyEffect(String dir, BeautyParams params) {
        this.params = params;
    }

    @Override
    protected int getFaceLevel() {
        return params.getFaceLevel();
    }

    @Override
    protected boolean needsFace() {
        return params.needsFace();
    }
}
