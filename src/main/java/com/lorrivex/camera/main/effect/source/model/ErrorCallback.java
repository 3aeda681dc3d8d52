package com.lorrivex.camera.main.effect.source.model;

/**
 * An online effect: one that is downloaded into the download folder before use. The name is the
 * one the code gives it; it is an effect model, not a callback. folder is its sub-folder of
 * EffectFileUtil.getDownloadDir(), type as in LocalEffect.
 */
public class ErrorCallback {
    public String id;
    public int type;
    public String name;
    public String folder;

    public ErrorCallback(String id, int type, String name, String folder) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }
}
