/*
 * Checks the thumbnail button on the camera screen. With no photo it opens MiAlbumActivity. After
 * a picture is taken and shows up in the latest-media query, it opens MiImageShowActivity on the
 * save folder at position 0.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;

import com.image.singleselector.MiAlbumActivity;
import com.image.singleselector.MiImageShowActivity;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryThumbnailTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void theThumbnailOpensTheAlbumUntilThereIsAPhotoThenTheViewerOnIt() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.avatarView);
        assertEquals(MiAlbumActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        CameraScreen.press(camera);
        // The viewer intent is expected to carry only this folder's name, not its full path.
        final File folder = StorageHelper.getSaveDir(true);
        // the photo is registered with the media provider after its file is written
        CameraScreen.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return new StorageHelper(camera).getLatestMedia(false);
            }
        });
        // Drains every activity started since the first check, so the next read returns the intent
        // from the second thumbnail tap.
        while (shadowOf(camera).getNextStartedActivity() != null) {
            // the review of the new photo, if any
        }
        CameraScreen.tap(camera.avatarView);
        Intent viewer = shadowOf(camera).getNextStartedActivity();
        assertEquals(MiImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(folder.getName(), viewer.getStringExtra("select_image_folder_path"));
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, viewer.getIntExtra("select_position", -1));
    }
}
