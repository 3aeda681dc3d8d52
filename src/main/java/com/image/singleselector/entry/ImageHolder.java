/*
 * Static hand-off of the path list between screens. setImages keeps the caller's own list object,
 * and the viewer copies it in onCreate.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/**
 * Hands the list of paths to the viewer, which is too long for an Intent extra.
 */
public class ImageHolder {
    private static ArrayList<String> images = new ArrayList<>();

    public static void setImages(ArrayList<String> list) {
        // The list is stored as given, not copied, so the caller's later changes show up here
        // until the viewer copies it.
        images = list;
    }

    public static ArrayList<String> getImages() {
        return images;
    }
}
