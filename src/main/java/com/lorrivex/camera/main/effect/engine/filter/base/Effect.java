/*
 * Two queries an effect answers about face tracking; EffectChangeSource reads both of them to
 * inform its listener.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

/**
 * An inner effect held by an EffectChangeSource: what it asks of the face tracking.
 */
public interface Effect {
    /** The face level the renderer is given while this effect is on (0 = none). */
    int getFaceLevel();

    boolean needsFace();
}
