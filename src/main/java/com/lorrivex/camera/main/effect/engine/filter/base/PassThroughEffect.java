/*
 * Effect whose face level is 0 and which never asks for face tracking, used as a base for
 * pass-through slots.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

/**
 * The identity inner effect: the frame passes unchanged and no face is needed.
 */
public class PassThroughEffect implements Effect {
    @Override
    public int getFaceLevel() {
        return 0;
    }

    @Override
    public boolean needsFace() {
        return false;
    }
}
