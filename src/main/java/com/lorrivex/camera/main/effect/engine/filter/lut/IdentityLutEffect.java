package com.lorrivex.camera.main.effect.engine.filter.lut;

import com.lorrivex.camera.main.effect.engine.filter.base.DefaultParams;

/**
 * A LUT that maps every colour to itself: the frame passes unchanged.
 */
public class IdentityLutEffect extends DefaultParams {
}
