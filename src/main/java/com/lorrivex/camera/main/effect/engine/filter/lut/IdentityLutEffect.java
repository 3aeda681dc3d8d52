package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.PassThroughEffect;

/**
 * A LUT that maps every colour to itself: the frame passes unchanged.
 */
public class IdentityLutEffect extends PassThroughEffect {
}
