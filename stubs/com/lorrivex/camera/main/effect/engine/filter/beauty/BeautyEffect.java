// Stand-in for the GL beauty (skin smoothing / face) renderer: keeps the folder and params, draws
// nothing, and asks for the face tracking its params name.
package com.lorrivex.camera.main.effect.engine.filter.beauty;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;

public class BeautyEffect extends EffectChangeSource {
    final String dir;
    final BeautyParams params;

    public BeautyEffect(String dir, BeautyParams params) {
        this.dir = dir;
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
