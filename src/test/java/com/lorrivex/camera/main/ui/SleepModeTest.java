package com.lorrivex.camera.main.ui;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepModeTest {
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

    @Test
    public void idleCameraSleepsAndATapWakesIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_sleep_mode", true).apply();
        final MiMainActivity camera = CameraScreenTest.start();
        final View wake = camera.findViewById(R.id.action_text);
        assertFalse(wake.isShown());
        assertNotNull(camera.cameraController2.cameraParams.getFrame());
        // no touch for 90 s: the next inactivity check puts the camera to sleep
        camera.lastActivityTime -= 90000L;
        CameraScreenTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wake.isShown() ? true : null;
            }
        });
        assertFalse(camera.cameraController2.cameraParams.isReady);

        CameraScreenTest.forgetClicks();
        wake.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wake.isShown());
        assertNotNull(camera.cameraController2.cameraParams.getFrame());
    }
}
