package com.lorrivex.camera.main.effect.source.model;

/**
 * A face preset (big eyes / face slimming), named "eyes<i>face<j>". The name is the one the code
 * gives it; it is an effect model. folder is its sub-folder of the local effect dir, type as in
 * LocalEffect.
 */
public class CaptureResult {
    public String id;
    public int type;
    public String name;
    public String folder;

    public CaptureResult(String id, int type, String name, String folder) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }
}
