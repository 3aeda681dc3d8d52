package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeautyPanelTest {

    @Before
    public void setUp() throws Exception {
        PanelScreen.setUp();
    }

    @Test
    public void eachPageStoresTheTappedLevelUnderItsOwnPreference() throws Exception {
        MiMainActivity camera = PanelScreen.start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(camera);
        PanelScreen.tap(camera.beautyButton);
        assertTrue(camera.pager.isShown());

        // the tone page: its third option is level 3
        PanelScreen.tap(camera.findViewById(R.id.tab_effect));
        assertEquals(1, camera.pager.getCurrentItem());
        PanelScreen.tap(camera.findViewById(R.id.option_3));
        assertEquals(3, preferences.getInt("preference_beauty_tone_level", 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tone_dot).getVisibility());
        assertEquals(R.drawable.beauty_button_on, shadowOf(camera.beautyButton.getDrawable()).getCreatedFromResId());

        // the skin page keeps the rear camera's level apart
        PanelScreen.tap(camera.findViewById(R.id.tab_filter));
        PanelScreen.tap(camera.findViewById(R.id.filter_value_1));
        assertEquals(3, preferences.getInt("preference_rear_beauty_level", 0));
        assertEquals(3, preferences.getInt("preference_beauty_tone_level", 0));

        // the header switches the page's feature off
        PanelScreen.tap(camera.findViewById(R.id.tab_effect));
        PanelScreen.tap(camera.findViewById(R.id.scene_button));
        assertEquals(0, preferences.getInt("preference_beauty_tone_level", 3));
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.tone_dot).getVisibility());

        PanelScreen.tap(camera.beautyButton);
        assertFalse(camera.pager.isShown());
    }
}
