// Stand-in for the GL lookup-table (LUT) effect renderer: the shared stand-in renderer with its params.
package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectRenderer;

public class LutEffect extends EffectRenderer {
    public LutEffect(String dir, LutParams params) {
        super(dir, params);
    }
}
