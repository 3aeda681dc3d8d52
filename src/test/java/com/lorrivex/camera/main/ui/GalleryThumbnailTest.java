package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.image.singleselector.MiAlbumActivity;
import com.image.singleselector.MiImageShowActivity;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Before;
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

    @Before
    public void setUp() throws Exception {
        PanelScreen.setUp();
    }

    @Test
    public void theThumbnailOpensTheAlbumUntilThereIsAPhotoThenTheViewerOnIt() throws Exception {
        final MiMainActivity camera = PanelScreen.start();
        PanelScreen.tap(camera.avatarView);
        assertEquals(MiAlbumActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        long now = SystemClock.uptimeMillis();
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        final File folder = StorageHelper.getSaveDir(true);
        // the photo is registered with the media provider after its file is written
        PanelScreen.waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return new StorageHelper(camera).getLatestMedia(false);
            }
        });
        while (shadowOf(camera).getNextStartedActivity() != null) {
            // the review of the new photo, if any
        }
        PanelScreen.tap(camera.avatarView);
        Intent viewer = shadowOf(camera).getNextStartedActivity();
        assertEquals(MiImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(folder.getName(), viewer.getStringExtra("select_image_folder_path"));
        assertEquals(0, viewer.getIntExtra("select_position", -1));
    }
}
