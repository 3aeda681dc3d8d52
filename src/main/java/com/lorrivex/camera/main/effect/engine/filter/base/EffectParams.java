/*
 * A plain Effect whose answers are its public fields, which stay null, false and 0 until they are
 * set.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

/**
 * What every params.txt holds: the effect's name and the face tracking it needs.
 */
public class EffectParams implements Effect {
    public String name;
    public boolean needFace;
    public int faceLevel;

    @Override
    public int getFaceLevel() {
        return faceLevel;
    }

    @Override
    public boolean needsFace() {
        return needFace;
    }
}
