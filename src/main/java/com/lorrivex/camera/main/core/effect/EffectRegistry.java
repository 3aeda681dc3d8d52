/*
 * Both loaders follow the same path: effectFolders gives the sorted subfolders of a directory,
 * readParams parses each params.txt, and every folder that parses becomes one record in a shared
 * static list. loadLocal and loadOnline differ only in the directory they scan and the model type
 * they build. The loaders are synchronized on the class, so two refills never interleave, but code
 * that reads the lists takes no lock.
 */
package com.lorrivex.camera.main.core.effect;

import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;
import com.lorrivex.camera.main.effect.source.model.LocalEffect;
import com.lorrivex.camera.main.effect.util.io.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The effects on the device. Every sub-folder of an effect dir that holds a readable params.txt
 * is one effect: its id and folder are the folder name, its type and name come from params.txt
 * ("type", "name"). Folders are listed by name. The lists are refilled in place, so adapters that
 * hold them see the new items; before AppContextHolder is set the loaders leave them as they are.
 */
public final class EffectRegistry {
    public static final List<LocalEffect> localEffects = new ArrayList<>();
    public static final List<OnlineEffect> onlineEffects = new ArrayList<>();

    private EffectRegistry() {
    }

    public static synchronized void loadLocal() {
        if (AppContextHolder.instance == null) {
            return;
        }
        // Cleared before the scan, so a folder deleted since the last load drops out, and the list
        // is empty while the scan runs.
        localEffects.clear();
        for (File dir : effectFolders(EffectFileUtil.getLocalEffectDir())) {
            JSONObject params = readParams(dir);
            if (params != null) {
                // A missing "type" becomes -1 and a missing "name" falls back to the folder name,
                // so a params.txt holding only {} still gives an effect.
                localEffects.add(new LocalEffect(dir.getName(), params.optInt("type", -1),
                        params.optString("name", dir.getName()), dir.getName()));
            }
        }
    }

    public static synchronized void loadOnline() {
        if (AppContextHolder.instance == null) {
            return;
        }
        onlineEffects.clear();
        for (File dir : effectFolders(EffectFileUtil.getDownloadDir())) {
            JSONObject params = readParams(dir);
            if (params != null) {
                onlineEffects.add(new OnlineEffect(dir.getName(), params.optInt("type", -1),
                        params.optString("name", dir.getName()), dir.getName()));
            }
        }
    }

    private static List<File> effectFolders(String path) {
        // A null path, or a directory that cannot be listed, gives null here; both become an empty
        // list, so the loaders add nothing.
        File[] files = path == null ? null : new File(path).listFiles(File::isDirectory);
        if (files == null) {
            return new ArrayList<>();
        }
        // File compares by path, so within one directory the folders come out in alphabetical
        // order of name.
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private static JSONObject readParams(File dir) {
        try {
            return new JSONObject(StreamUtil.readText(new FileInputStream(new File(dir, "params.txt"))));
        } catch (IOException | JSONException e) {
            // A missing file, a read error or malformed JSON skips only this folder; the scan goes
            // on with the rest.
            return null;
        }
    }
}
