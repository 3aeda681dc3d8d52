/*
 * Builds the absolute paths of the effect folders as <filesDir>/effect/<name>. The getters work
 * the path out again on every call.
 */
package com.lorrivex.camera.main.effect.source;

import com.lorrivex.camera.main.core.app.context.AppContextHolder;

import java.io.File;

/**
 * Where the effects live, under the app's files folder: "local" holds the bundled effects,
 * "download" the online effects once downloaded, "sticker" the downloaded stickers. bundleDir,
 * cacheDir and tempDir are folders of earlier versions, deleted on the first run. All are null
 * before AppContextHolder is set.
 */
public final class EffectFileUtil {
    /**
     * These three are worked out once, when the class loads; if AppContextHolder is not set by
     * then they stay null even after it is.
     */
    public static String bundleDir = path("bundle");
    public static String cacheDir = path("cache");
    public static String tempDir = path("temp");

    private EffectFileUtil() {
    }

    public static String getLocalEffectDir() {
        return path("local");
    }

    public static String getDownloadDir() {
        return path("download");
    }

    public static String getStickerDir() {
        return path("sticker");
    }

    /**
     * Returns null rather than throwing while there is no application, so callers must check; File
     * joins the parts with the platform separator.
     */
    private static String path(String name) {
        if (AppContextHolder.instance == null || AppContextHolder.instance.application == null) {
            return null;
        }
        File root = new File(AppContextHolder.instance.application.getFilesDir(), "effect");
        return new File(root, name).getAbsolutePath();
    }
}
