/*
 * Checks the burst shot: holding the shutter down takes a series of photos, and releasing it ends
 * the series. Photos are counted in two ways, as files in the save folder and as rows in the media
 * provider's image table. Each shot must therefore be both written to disk and registered with the
 * provider.
 */
package com.lorrivex.camera.main.ui;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BurstTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    private int photos() {
        String[] names = StorageHelper.getSaveDir(true).list();
        // A save folder that does not exist yet lists as null and counts as zero photos.
        return names == null ? 0 : names.length;
    }

    private int rows(MiMainActivity camera) {
        // The query has no selection, so every image row counts; try-with-resources closes the
        // cursor.
        try (Cursor cursor = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void holdingTheShutterTakesFivePhotosEachInItsOwnFile() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.shutter(camera, MotionEvent.ACTION_DOWN);
        // The status text counts the shots. Waiting for it to show 5, and then for it to
        // disappear, marks the end of the series.
        CameraScreen.waitFor(() -> "5".contentEquals(camera.statusText.getText()) && camera.statusText.isShown() ? true : null);
        CameraScreen.waitFor(() -> camera.statusText.getVisibility() == View.GONE ? true : null);
        // Three more seconds of looper clock let the last saves finish before the photos are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CameraScreen.shutter(camera, MotionEvent.ACTION_UP);
        assertEquals(5, photos());
        assertEquals(5, rows(camera));
    }

    @Test
    public void releasingTheShutterEndsTheBurst() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.shutter(camera, MotionEvent.ACTION_DOWN);
        CameraScreen.waitFor(() -> photos() >= 1 ? true : null);
        CameraScreen.shutter(camera, MotionEvent.ACTION_UP);
        int taken = photos();
        assertEquals(View.GONE, camera.statusText.getVisibility());
        // Twenty steps of 100 ms looper time plus 100 ms of real sleep give about two seconds of
        // each. That leaves time for any further shot to appear.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // at most the shot already on its way
        assertTrue(taken + " then " + photos(), photos() <= taken + 1);
    }
}
