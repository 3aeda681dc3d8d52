// Stand-in for the GL shader effect renderer: keeps the folder and params, draws nothing.
package com.lorrivex.camera.main.effect.engine.filter.shader;

import com.lorrivex.camera.main.effect.engine.filter.base.Effect;

public class ShaderEffect implements Effect {
    final String dir;
    final ShaderParams params;

    public ShaderEffect(String dir, ShaderParams params) {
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
