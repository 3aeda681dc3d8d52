// Stand-in for the GL lookup-table (LUT) effect renderer: keeps the folder and params, draws nothing.
package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.Effect;

public class LutEffect implements Effect {
    final String dir;
    final LutParams params;

    public LutEffect(String dir, LutParams params) {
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
