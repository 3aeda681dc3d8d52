/*
 * Checks two buttons of the top bar on a freshly started screen. Each flash tap moves to the next
 * mode, stores it under preference_flash, sets the activity's flashMode and changes the icon. Each
 * timer tap moves to the next delay, stores it under preference_timer and updates slot 3 of
 * settingStates, the timer item of the more panel.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrivex.camera.main.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void theFlashButtonCyclesItsModesAndKeepsTheChoice() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(camera);
        // The arrays run in parallel: index i holds the state expected after i + 1 taps.
        String[] modes = {"flash_auto", "flash_on", "flash_torch", "flash_off"};
        int[] icons = {R.drawable.flash_icon_auto, R.drawable.flash_icon_on, R.drawable.flash_icon_torch,
                R.drawable.flash_icon_off};
        for (int i = 0; i < modes.length; i++) {
            CameraScreen.tap(camera.flashButton);
            assertEquals(modes[i], camera.flashMode);
            assertEquals(modes[i], preferences.getString("preference_flash", null));
            // The icon is told apart by the resource id its drawable was made from.
            assertEquals(icons[i], shadowOf(camera.flashButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theTimerButtonStepsTheSelfTimerAndTheMenuShowsIt() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(camera);
        // After 15 s the next tap goes back to "0", so the steps wrap around. settingStates
        // mirrors each delay as "timer_<delay>s".
        String[] delays = {"3", "5", "10", "15", "0"};
        for (String delay : delays) {
            CameraScreen.tap(camera.timerButton);
            assertEquals(delay, preferences.getString("preference_timer", null));
            assertEquals("timer_" + delay + "s", camera.settingStates.get(3));
        }
    }
}
