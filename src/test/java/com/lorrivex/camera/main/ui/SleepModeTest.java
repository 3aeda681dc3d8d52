/*
 * Turns on sleep mode, pushes lastActivityTime back 90 s, and waits until the inactivity check
 * shows the wake text and the camera parameters report not ready. A tap on that text must hide it
 * and bring frames back.
 */
package com.lorrivex.camera.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepModeTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void idleCameraSleepsAndATapWakesIt() throws Exception {
        // The preference is written before start so the activity sees sleep mode on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_sleep_mode", true).apply();
        final MiMainActivity camera = CameraScreen.start();
        final View wake = camera.findViewById(R.id.action_text);
        assertFalse(wake.isShown());
        // A frame is present before sleeping, so the later check shows frames have come back.
        assertNotNull(camera.cameraController.cameraParams.getFrame());
        // no touch for 90 s: the next inactivity check puts the camera to sleep
        camera.lastActivityTime -= 90000L;
        // The callable returns null until the wake text is shown; the inactivity check runs on its
        // own schedule, so the test waits instead of idling a fixed time.
        CameraScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wake.isShown() ? true : null;
            }
        });
        // The camera parameters report not ready while asleep.
        assertFalse(camera.cameraController.cameraParams.isReady);

        CameraScreen.tap(wake);
        assertFalse(wake.isShown());
        // After the tap, frames are delivered again.
        assertNotNull(camera.cameraController.cameraParams.getFrame());
    }
}
