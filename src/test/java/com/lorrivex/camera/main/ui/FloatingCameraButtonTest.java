/*
 * Checks that the floating camera button is hidden by default. Once
 * preference_floating_camera_button is set, the button must show and take a picture when tapped.
 * The tap is a down event and an up event 50 ms apart at the button's own position, dispatched
 * straight to the view, after which CameraScreen.waitForSaved must return a result.
 */
package com.lorrivex.camera.main.ui;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Robolectric run real drawing code instead of its default stubs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingCameraButtonTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void hiddenUnlessChosenInTheSettings() {
        assertFalse(CameraScreen.start().floatingCameraButton.isShown());
    }

    @Test
    public void chosenFloatingButtonShowsAndATapTakesAPicture() throws Exception {
        // apply writes to disk later but updates the in-memory preferences at once, so the
        // activity started next sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_floating_camera_button", true).apply();
        MiMainActivity camera = CameraScreen.start();
        CoolFloatingCameraButton button = camera.floatingCameraButton;
        assertTrue(button.isShown());
        float x = button.getFloatButtonPositionX();
        float y = button.getFloatButtonPositionY();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(CameraScreen.waitForSaved());
    }
}
