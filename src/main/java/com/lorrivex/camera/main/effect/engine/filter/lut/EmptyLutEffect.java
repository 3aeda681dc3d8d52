package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.PassThroughEffect;

/**
 * A LUT slot with no table loaded: the frame passes unchanged.
 */
public class EmptyLutEffect extends PassThroughEffect {
}
