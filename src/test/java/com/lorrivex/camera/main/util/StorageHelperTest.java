package com.lorrivex.camera.main.util;

import android.app.Application;
import android.os.Environment;

import com.lorrivex.camera.stubs.MediaProviderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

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
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        helper = new StorageHelper(app);
    }

    private String saved(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        AssetUnzipper.extract(app, file.getPath());
        return file.getPath();
    }

    @Test
    public void saveFolderIsTheCameraFolderUnderDcim() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(helper.readStorageFlag());
        assertEquals(new File(dcim, "Camera"), StorageHelper.getSaveDir(true));
        assertEquals(new File(dcim, "cool mi camera"), StorageHelper.getSaveDir(false));
        assertEquals(new File(new File(dcim, "Camera"), "IMG_1.jpg"), helper.getPictureFile("IMG_1.jpg"));
        assertTrue(AssetUnzipper.newPictureName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
    }

    @Test
    public void latestMediaIsTheNewestRegisteredInTheSaveFolder() throws IOException {
        File folder = StorageHelper.getSaveDir(true);
        assertNull(helper.getLatestMedia(false));

        saved(folder, "a.jpg");
        saved(folder, "b.jpg");
        saved(new File(folder.getParentFile(), "Other"), "c.jpg");
        StorageHelper.MediaInfo photo = helper.getLatestMedia(false);
        assertEquals(2, photo.id);
        assertFalse(photo.isVideo);
        assertNull(helper.getLatestMedia(true));

        saved(folder, "v.mp4");
        StorageHelper.MediaInfo video = helper.getLatestMedia(true);
        assertEquals(1, video.id);
        assertTrue(video.isVideo);
    }
}
