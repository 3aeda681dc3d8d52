/*
 * Checks that EffectRegistry's static loaders fill the local and online effect lists from folders
 * on test storage. The lists and AppContextHolder.instance are reset around each test. The loaders
 * do nothing until the holder has an application, because the effect folders are derived from it.
 * The test then writes params.txt files of several shapes and checks which folders become effects,
 * their order and the fields read from the JSON.
 */
package com.lorrivex.camera.main.core.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EffectRegistryTest {

    /** The registry's lists and the application holder are static: earlier tests may have filled them. */
    @Before
    @After
    public void forgetEffects() {
        AppContextHolder.instance = null;
        EffectRegistry.localEffects.clear();
        EffectRegistry.onlineEffects.clear();
    }

    @Test
    public void loadersListTheEffectFoldersWithReadableParams() throws IOException {
        // Before the application is known the loaders leave the lists alone.
        EffectRegistry.loadLocal();
        assertTrue(EffectRegistry.localEffects.isEmpty());

        (AppContextHolder.instance = new AppContextHolder()).application =
                RuntimeEnvironment.getApplication();
        // The local folder path can only be resolved once the holder's application has been set
        // just above.
        File local = new File(EffectFileUtil.getLocalEffectDir());
        // Four local folders: a full entry, one without a name, one with unparseable JSON and one
        // with no params file. Only the first two may be listed.
        write(new File(local, "b_shader/params.txt"), "{\"type\":0,\"name\":\"Glow\"}");
        write(new File(local, "a_beauty/params.txt"), "{\"type\":3}");
        write(new File(local, "c_broken/params.txt"), "{type");
        new File(local, "d_empty").mkdirs();
        // The online folder sits under the download directory, and its folder name becomes the
        // effect's id.
        write(new File(EffectFileUtil.getDownloadDir(), "10012_2/params.txt"), "{\"type\":2,\"name\":\"Sea\"}");

        EffectRegistry.loadLocal();
        EffectRegistry.loadOnline();

        // Two of the four local folders survive: the broken JSON and the missing params file are
        // skipped without failing the load.
        assertEquals(2, EffectRegistry.localEffects.size());
        // a_beauty comes first although b_shader was written first, so the list is expected in
        // folder-name order. With no name key, the name falls back to the folder name.
        assertEquals("a_beauty", EffectRegistry.localEffects.get(0).id);
        assertEquals(3, EffectRegistry.localEffects.get(0).type);
        assertEquals("a_beauty", EffectRegistry.localEffects.get(0).name);
        assertEquals("Glow", EffectRegistry.localEffects.get(1).name);
        assertEquals("b_shader", EffectRegistry.localEffects.get(1).folder);
        assertEquals(1, EffectRegistry.onlineEffects.size());
        assertEquals("10012_2", EffectRegistry.onlineEffects.get(0).id);
        assertEquals(2, EffectRegistry.onlineEffects.get(0).type);
        assertEquals("Sea", EffectRegistry.onlineEffects.get(0).name);
    }

    private static void write(File file, String text) throws IOException {
        // Creates the folder chain first, since FileWriter throws FileNotFoundException when the
        // parent directory is missing.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
