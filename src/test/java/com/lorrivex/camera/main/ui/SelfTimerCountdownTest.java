package com.lorrivex.camera.main.ui;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfTimerCountdownTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        CameraScreenTest.prepare(temp);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_timer", "3").apply();
    }

    @After
    public void tearDown() throws Exception {
        CameraScreenTest.cleanUp();
    }

    @Test
    public void countdownShowsTheSecondsLeftUntilTheShot() {
        MiMainActivity camera = CameraScreenTest.start();
        CameraScreenTest.press(camera);
        TextView countdown = camera.findViewById(R.id.timer);
        for (String left : new String[]{"3", "2", "1"}) {
            assertTrue(countdown.isShown());
            assertEquals(left, countdown.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(countdown.isShown());
    }

    @Test
    public void shutterDuringTheCountdownCancelsIt() throws Exception {
        MiMainActivity camera = CameraScreenTest.start();
        CameraScreenTest.press(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CameraScreenTest.forgetClicks();
        CameraScreenTest.press(camera);
        assertFalse(camera.isPanelTimerActive());
        assertFalse(camera.findViewById(R.id.timer).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(camera.findViewById(R.id.timer).isShown());
    }
}
