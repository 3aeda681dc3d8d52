package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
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
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        CameraScreenTest.prepare(temp);
    }

    @After
    public void tearDown() throws Exception {
        CameraScreenTest.cleanUp();
    }

    private static void waitForCamera(final MiMainActivity camera, final boolean front) throws Exception {
        CameraScreenTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.glRender.isFrontCamera == front && camera.cameraSwitchButton.isShown() == front ? true : null;
            }
        });
    }

    @Test
    public void cameraButtonSwitchesToTheFrontCameraWhoseStillIsMirroredAndBack() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_review_pictures", true).apply();
        final MiMainActivity camera = CameraScreenTest.start();
        camera.findViewById(R.id.rear_camera_button).performClick();
        waitForCamera(camera, true);
        // the front camera has the front flash in the flash's place
        assertFalse(camera.flashButton.isShown());

        CameraScreenTest.forgetClicks();
        CameraScreenTest.press(camera);
        Intent review = CameraScreenTest.waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(camera).getNextStartedActivity();
            }
        });
        byte[] jpeg = Files.readAllBytes(new File(review.getStringExtra("saved_image_file")).toPath());
        Bitmap still = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        CameraScreenTest.assertColor(Color.BLUE, still.getPixel(still.getWidth() / 4, still.getHeight() / 2));
        CameraScreenTest.assertColor(Color.RED, still.getPixel(still.getWidth() * 3 / 4, still.getHeight() / 2));

        CameraScreenTest.forgetClicks();
        camera.findViewById(R.id.rear_camera_button).performClick();
        waitForCamera(camera, false);
        assertTrue(camera.flashButton.isShown());
    }

    @Test
    public void frontFlashButtonCyclesFlashLightAndOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_default_camera", "default_front_camera").apply();
        MiMainActivity camera = CameraScreenTest.start();
        assertTrue(camera.glRender.isFrontCamera);
        String[] steps = {"front_flash_on", "front_led_on", "front_flash_off"};
        for (String step : steps) {
            CameraScreenTest.forgetClicks();
            camera.cameraSwitchButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step, PreferenceManager.getDefaultSharedPreferences(camera).getString("preference_front_flash", null));
            // the light: the screen turns white while the LED step is on
            assertEquals(step.equals("front_led_on"), camera.findViewById(R.id.front_flash_overlay).isShown());
        }
    }

    @Test
    public void frontFlashLightsTheScreenUntilTheShotIsTaken() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_default_camera", "default_front_camera").apply();
        MiMainActivity camera = CameraScreenTest.start();
        camera.cameraSwitchButton.performClick();
        CameraScreenTest.forgetClicks();
        CameraScreenTest.press(camera);
        final View light = camera.findViewById(R.id.front_flash_overlay);
        assertTrue(light.isShown());
        CameraScreenTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return light.isShown() ? null : true;
            }
        });
    }
}
