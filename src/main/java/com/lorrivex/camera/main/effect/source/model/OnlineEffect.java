/*
 * Plain holder for a downloadable effect, same fields as LocalEffect.
 */
package com.lorrivex.camera.main.effect.source.model;

/**
 * An online effect: one that is downloaded into the download folder before use. folder is its
 * sub-folder of EffectFileUtil.getDownloadDir(), type as in LocalEffect.
 */
public class OnlineEffect {
    public String id;
    public int type;
    public String name;
    public String folder;

    public OnlineEffect(String id, int type, String name, String folder) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }
}
