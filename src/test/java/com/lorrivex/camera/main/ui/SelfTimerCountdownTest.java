/*
 * Checks the self-timer with a 3 s delay stored in preferences. The countdown view must show 3, 2,
 * 1 as the main looper advances one second at a time, and the single photo must appear in the save
 * folder only after the real clock has passed three seconds. A second press of the shutter during
 * the countdown stops it and hides the number for good.
 */
package com.lorrivex.camera.main.ui;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfTimerCountdownTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Before
    public void setUp() {
        // This runs before each test starts its activity, so the camera screen finds the 3 s timer
        // already set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_timer", "3").apply();
    }

    @Test
    public void countdownShowsTheSecondsLeftUntilTheShot() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        // The wall clock is recorded because the shot's delay is checked in real milliseconds, not
        // on the looper's clock.
        long pressed = System.currentTimeMillis();
        CameraScreen.press(camera);
        final File folder = StorageHelper.getSaveDir(true);
        // Straight after the press the save folder is missing or empty, which shows the timer
        // holds back the shot.
        assertFalse(folder.exists() && folder.list().length > 0);
        TextView countdown = camera.findViewById(R.id.timer);
        for (String left : new String[]{"3", "2", "1"}) {
            assertTrue(countdown.isShown());
            assertEquals(left, countdown.getText().toString());
            // Each second of looper time moves the countdown on by one; after the third it hides.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(countdown.isShown());
        // the timer, on the wall clock, then takes the one shot (else it would land in a later test's folder)
        CameraScreen.waitForSaved();
        // At least 3000 real milliseconds since the press show the shot waited for the timer.
        assertTrue(System.currentTimeMillis() - pressed >= 3000);
        // Exactly one file shows the timer took one photo.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void shutterDuringTheCountdownCancelsIt() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.press(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the countdown, a second press cancels it.
        CameraScreen.press(camera);
        assertFalse(camera.isPanelTimerActive());
        assertFalse(camera.findViewById(R.id.timer).isShown());
        // Running past the remaining seconds shows the countdown does not come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(camera.findViewById(R.id.timer).isShown());
    }
}
