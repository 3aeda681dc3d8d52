/*
 * Checks switching between the rear and front cameras, and the front flash. waitForCamera polls
 * until the renderer's front flag matches and the camera switch button is shown exactly when the
 * front camera is active; on the front camera that button holds the front flash. Two of the tests
 * store the front camera as the default before start, so the screen opens on it.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSwitchTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    private static void waitForCamera(final MiMainActivity camera, final boolean front) throws Exception {
        CameraScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: the button being shown is part of what marks the
                // switch as finished.
                return camera.glRender.isFrontCamera == front && camera.cameraSwitchButton.isShown() == front ? true : null;
            }
        });
    }

    @Test
    public void cameraButtonSwitchesToTheFrontCameraWhoseStillIsMirroredAndBack() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        camera.findViewById(R.id.rear_camera_button).performClick();
        waitForCamera(camera, true);
        // the front camera has the front flash in the flash's place
        assertFalse(camera.flashButton.isShown());

        CameraScreen.press(camera);
        // the still, once written and registered (the review it opens may lose its request to the
        // gallery thumbnail the switch reloads)
        CameraScreen.waitFor(() -> new StorageHelper(camera).getLatestMedia(false));
        // Reads the still from the first file in the save folder.
        byte[] jpeg = Files.readAllBytes(StorageHelper.getSaveDir(true).listFiles()[0].toPath());
        Bitmap still = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The still is mirrored: the frame's red left half ends up on the right, so the left
        // quarter reads blue and the right quarter red.
        CameraScreen.assertColor(Color.BLUE, still.getPixel(still.getWidth() / 4, still.getHeight() / 2));
        CameraScreen.assertColor(Color.RED, still.getPixel(still.getWidth() * 3 / 4, still.getHeight() / 2));

        CameraScreen.tap(camera.findViewById(R.id.rear_camera_button));
        waitForCamera(camera, false);
        // Switching back to the rear camera brings the flash button back.
        assertTrue(camera.flashButton.isShown());
    }

    @Test
    public void frontFlashButtonCyclesFlashLightAndOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_default_camera", "default_front_camera").apply();
        MiMainActivity camera = CameraScreen.start();
        assertTrue(camera.glRender.isFrontCamera);
        // Starting from the default, three taps must store these values in this order; the third
        // step returns to off.
        String[] steps = {"front_flash_on", "front_led_on", "front_flash_off"};
        for (String step : steps) {
            CameraScreen.tap(camera.cameraSwitchButton);
            assertEquals(step, PreferenceManager.getDefaultSharedPreferences(camera).getString("preference_front_flash", null));
            // the light: the screen turns white and full bright while the LED step is on
            assertEquals(step.equals("front_led_on"), camera.findViewById(R.id.front_flash_overlay).isShown());
            // Full brightness means the window's screenBrightness is exactly 1.
            assertEquals(step.equals("front_led_on"), camera.getWindow().getAttributes().screenBrightness == 1f);
        }
    }

    @Test
    public void frontFlashLightsTheScreenUntilTheShotIsTaken() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_default_camera", "default_front_camera").apply();
        MiMainActivity camera = CameraScreen.start();
        // One click selects the first step, front_flash_on.
        camera.cameraSwitchButton.performClick();
        CameraScreen.press(camera);
        final View light = camera.findViewById(R.id.front_flash_overlay);
        // Checked right after the press, with no looper idling, the overlay is already lit.
        // waitFor then expects it to go away once the shot is taken.
        assertTrue(light.isShown());
        CameraScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return light.isShown() ? null : true;
            }
        });
    }
}
