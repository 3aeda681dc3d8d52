/*
 * Plain holder for one bundled effect, as listed from the local folder.
 */
package com.lorrivex.camera.main.effect.source.model;

/**
 * A bundled effect unpacked into the local effect folder. type is the effect kind that
 * MiMainActivity.createFilter builds (-1 pass-through, 0 shader, 1 colour, 2 LUT, 3 beauty,
 * 4 collage, 5 identity LUT, 6 empty LUT); folder is its sub-folder of the local effect dir.
 * equals stays identity: the activity compares list items by reference.
 */
public class LocalEffect {
    /**
     * All four fields are public and mutable; two objects with equal fields are still different
     * items to the activity.
     */
    public String id;
    public int type;
    public String name;
    public String folder;

    public LocalEffect(String id, int type, String name, String folder) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }
}
