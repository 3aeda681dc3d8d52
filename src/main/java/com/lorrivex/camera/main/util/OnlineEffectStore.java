/*
 * These are static, mutable lists shared across the process, with no locking. Within a category
 * the lists are parallel: index i of the URL list and of the icon list (and, for the new effects,
 * of the title and extra lists) describe the same item. The count fields are plain ints kept
 * beside the lists, and nothing here keeps them equal to the list sizes.
 */
package com.lorrivex.camera.main.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The online effect lists per category (download URL, icon, and for the new effects a title and
 * an extra value), each with its item count.
 */
public final class OnlineEffectStore {
    public static List<String> newEffectUrls = new ArrayList<>();
    public static List<String> newEffectIcons = new ArrayList<>();
    public static List<String> newEffectTitles = new ArrayList<>();
    public static List<String> newEffectExtras = new ArrayList<>();
    public static int newEffectCount;
    public static List<String> summerEffectUrls = new ArrayList<>();
    public static List<String> summerEffectIcons = new ArrayList<>();
    public static int summerEffectCount;
    public static List<String> sceneEffectUrls = new ArrayList<>();
    public static List<String> sceneEffectIcons = new ArrayList<>();
    public static int sceneEffectCount;
    public static List<String> frameEffectUrls = new ArrayList<>();
    public static List<String> frameEffectIcons = new ArrayList<>();
    public static int frameEffectCount;
    public static List<String> glassesEffectUrls = new ArrayList<>();
    public static List<String> glassesEffectIcons = new ArrayList<>();
    public static int glassesEffectCount;

    private OnlineEffectStore() {
    }
}
