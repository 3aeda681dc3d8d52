package com.lorrivex.camera.main.effect.engine.filter.beauty;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;

/**
 * The plain wrapper: renders its inner effect and adds nothing of its own.
 */
public class NoOpEffect extends EffectChangeSource {
}
