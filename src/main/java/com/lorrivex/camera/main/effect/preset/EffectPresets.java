/*
 * Builds the fixed list of face presets once, when the class loads. Each entry uses its name as
 * id, display name and folder.
 */
package com.lorrivex.camera.main.effect.preset;

import com.lorrivex.camera.main.effect.source.model.FacePreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The 36 face presets "eyes<i>face<j>" (big-eyes level i, face-slimming level j, 0..5), in that
 * order, so item 0 is "eyes0face0" (no change). Each is a beauty effect (type 3) in the local
 * effect folder of the same name.
 */
public final class EffectPresets {
    /**
     * Index is eyes * 6 + face, so "eyes2face3" is item 15 and "eyes5face5" the last, item 35.
     */
    public static final List<FacePreset> items = new ArrayList<>();

    static {
        for (int eyes = 0; eyes <= 5; eyes++) {
            for (int face = 0; face <= 5; face++) {
                String name = "eyes" + eyes + "face" + face;
                items.add(new FacePreset(name, 3, name, name));
            }
        }
    }

    private EffectPresets() {
    }
}
