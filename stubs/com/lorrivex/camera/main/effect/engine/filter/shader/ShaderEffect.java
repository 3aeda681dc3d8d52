// Stand-in for the GL shader effect renderer: the shared stand-in renderer with its params.
package com.lorrivex.camera.main.effect.engine.filter.shader;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectRenderer;

public class ShaderEffect extends EffectRenderer {
    public ShaderEffect(String dir, ShaderParams params) {
        super(dir, params);
    }
}
