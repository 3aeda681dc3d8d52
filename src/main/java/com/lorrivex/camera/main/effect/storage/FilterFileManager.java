/*
 * Manages the effect folders on disk. refreshLocalEffects copies the bundled asset tree into the
 * local folder one file at a time, then has EffectRegistry reload the list. deleteRecursive
 * removes a file or folder tree. Both work by recursion over a folder tree.
 */
package com.lorrivex.camera.main.effect.storage;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilterFileManager {
    /** The bundled effects, one folder each, under the app's assets. */
    static final String ASSET_DIR = "effect";

    private FilterFileManager() {
    }

    /** Deletes a file or a folder with everything in it; a null or missing path is skipped. */
    public static void deleteRecursive(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a folder only deletes once empty; the result is
        // ignored, so a file that cannot be deleted is left silently.
        file.delete();
    }

    /** Unpacks the bundled effects into the local effect folder, then reloads the local list. */
    public static void refreshLocalEffects(Context context) {
        String localDir = EffectFileUtil.getLocalEffectDir();
        if (localDir != null) {
            try {
                // Existing files are overwritten, since FileOutputStream truncates them, while
                // extra files already in the folder stay.
                copyAssets(context.getAssets(), ASSET_DIR, new File(localDir));
            } catch (IOException e) {
                // What was copied stays; the list shows the effects that are complete.
            }
        }
        // Runs even when there is no local folder or the copy failed, so the list always reflects
        // what is on disk.
        EffectRegistry.loadLocal();
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        // assets.list gives an empty array for a file, so this branch copies leaves and ends the
        // recursion.
        if (names == null || names.length == 0) {
            // A file, or an empty folder (list cannot tell them apart): try to open it as a file.
            try (InputStream in = assets.open(path)) {
                // Creates the parent folders before the first file is written into them.
                target.getParentFile().mkdirs();
                // Streams in 8 KB chunks so large assets are never held in memory whole; both
                // streams close through try-with-resources.
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                // an empty or absent folder
            }
            return;
        }
        for (String name : names) {
            // Asset paths always use "/" while the target follows the same names on disk, e.g.
            // "effect/eyes0face0/params.txt".
            copyAssets(assets, path + "/" + name, new File(target, name));
        }
    }
}
