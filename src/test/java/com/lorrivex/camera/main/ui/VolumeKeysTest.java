/*
 * Sends volume key presses straight to the activity. With nothing stored, a key takes a photo that
 * reaches storage. With preference_volume set to volume_zoom, volume up raises the controller's
 * zoom and volume down lowers it.
 */
package com.lorrivex.camera.main.ui;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumeKeysTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    private static void key(MiMainActivity camera, int code) {
        // Only ACTION_DOWN is sent, with no up. idle() then runs whatever the key posted.
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeKeyTakesAPictureByDefault() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        key(camera, KeyEvent.KEYCODE_VOLUME_DOWN);
        // A non-null result means a photo was saved.
        assertNotNull(CameraScreen.waitForSaved());
    }

    @Test
    public void volumeKeysZoomWhenSetToZoom() {
        // The preference is written before start, so the activity uses zoom for the volume keys.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_volume", "volume_zoom").apply();
        MiMainActivity camera = CameraScreen.start();
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        // Two presses up are needed to get the zoom above 1; the value is kept so the press down
        // can be compared with it.
        float zoomed = camera.cameraController.getZoomValue();
        assertTrue(zoomed > 1f);
        key(camera, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(camera.cameraController.getZoomValue() < zoomed);
    }
}
