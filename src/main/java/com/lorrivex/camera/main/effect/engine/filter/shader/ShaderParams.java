/*
 * Shader-effect settings; EffectParser fills only the common fields, and shader holds the glsl
 * text.
 */
package com.lorrivex.camera.main.effect.engine.filter.shader;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectParams;

public class ShaderParams extends EffectParams {
    /** The fragment shader, read from the folder's glsl file. */
    public String shader;
}
