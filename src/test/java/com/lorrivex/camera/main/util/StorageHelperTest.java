/*
 * Checks that StorageHelper.getLatestMedia picks the newest file registered with the media
 * provider inside the save folder, separately for photos and videos, and gives null where none is
 * found. Each file is written and then registered through AssetUnzipper.addToMediaStore, so the
 * ids the asserts expect follow the order of registration.
 */
package com.lorrivex.camera.main.util;

import android.app.Application;

import com.lorrivex.camera.main.ui.CameraScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StorageHelper helper;

    @Before
    public void setUp() {
        CameraScreen.mediaProvider();
        helper = new StorageHelper(app);
    }

    /**
     * Writes 16 zero bytes under the given name, creating the folder first if needed, and
     * registers the file so that getLatestMedia can find it.
     */
    private String saved(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        AssetUnzipper.addToMediaStore(app, file.getPath());
        return file.getPath();
    }

    @Test
    public void latestMediaIsTheNewestRegisteredInTheSaveFolder() throws IOException {
        File folder = StorageHelper.getSaveDir(true);
        assertNull(helper.getLatestMedia(false));

        saved(folder, "a.jpg");
        saved(folder, "b.jpg");
        // The file sits beside the save folder under the same parent and is registered too, yet it
        // is expected to be ignored; otherwise c.jpg, registered third, would be the latest.
        saved(new File(folder.getParentFile(), "Other"), "c.jpg");
        StorageHelper.MediaInfo photo = helper.getLatestMedia(false);
        assertEquals(2, photo.id);
        assertFalse(photo.isVideo);
        assertNull(helper.getLatestMedia(true));

        saved(folder, "v.mp4");
        StorageHelper.MediaInfo video = helper.getLatestMedia(true);
        // v.mp4 is the fourth file registered, yet it is expected to have id 1, so videos are
        // numbered apart from images.
        assertEquals(1, video.id);
        assertTrue(video.isVideo);
    }
}
