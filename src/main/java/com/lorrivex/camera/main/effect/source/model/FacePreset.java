/*
 * Plain holder for one face preset, built by EffectPresets with id, name and folder all equal.
 */
package com.lorrivex.camera.main.effect.source.model;

/**
 * A face preset (big eyes / face slimming), named "eyes<i>face<j>". folder is its sub-folder of
 * the local effect dir, type as in LocalEffect.
 */
public class FacePreset {
    public String id;
    public int type;
    public String name;
    public String folder;

    public FacePreset(String id, int type, String name, String folder) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }
}
