/*
 * Drives the beauty panel through MiMainActivity's public fields, and checks the results in the
 * default shared preferences, in button and indicator drawables, and in the preview effect. Each
 * test starts a fresh screen under the CameraScreen rule and opens the panel with the beauty
 * button. It then picks a page by its tab and an option on that page. Taps go through
 * CameraScreen.tap, which clears the click guard and idles the main looper, so every assertion
 * sees the settled state.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyEffect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeautyPanelTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void eachPageStoresTheTappedLevelUnderItsOwnPreference() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(camera);
        CameraScreen.tap(camera.beautyButton);
        // The panel must be open before its tabs can be tapped; the same button closes it again at
        // the end of the test.
        assertTrue(camera.pager.isShown());

        // the tone page: its third option is level 3
        CameraScreen.tap(camera.findViewById(R.id.tab_effect));
        // The tone level preference belongs to pager page index 1.
        assertEquals(1, camera.pager.getCurrentItem());
        CameraScreen.tap(camera.findViewById(R.id.option_3));
        assertEquals(3, preferences.getInt("preference_beauty_tone_level", 0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tone_dot).getVisibility());
        // A nonzero level switches the beauty button's picture to its on state. The drawable's
        // source resource id is read through its Robolectric shadow.
        assertEquals(R.drawable.beauty_button_on, shadowOf(camera.beautyButton.getDrawable()).getCreatedFromResId());

        // the skin page keeps the rear camera's level apart
        CameraScreen.tap(camera.findViewById(R.id.tab_filter));
        CameraScreen.tap(camera.findViewById(R.id.filter_value_1));
        // This page's option also stores level 3, but under the rear camera's key, while the tone
        // key keeps its own 3. The pages never overwrite each other's levels.
        assertEquals(3, preferences.getInt("preference_rear_beauty_level", 0));
        assertEquals(3, preferences.getInt("preference_beauty_tone_level", 0));

        // the header switches the page's feature off
        CameraScreen.tap(camera.findViewById(R.id.tab_effect));
        CameraScreen.tap(camera.findViewById(R.id.scene_button));
        // The default here is 3, not 0. The check therefore passes only if a 0 was actually
        // written, not if the key was simply removed.
        assertEquals(0, preferences.getInt("preference_beauty_tone_level", 3));
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.tone_dot).getVisibility());

        CameraScreen.tap(camera.beautyButton);
        assertFalse(camera.pager.isShown());
    }

    @Test
    public void thePanelSitsOverTheButtonRowAndAnOptionThereTakesATap() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.beautyButton);
        // The panel's bottom edge, which is its window y plus its height, must equal the top y of
        // previewLayout.
        View panel = camera.findViewById(R.id.hdr_frame_layout);
        int[] top = new int[2];
        int[] row = new int[2];
        panel.getLocationInWindow(top);
        camera.previewLayout.getLocationInWindow(row);
        // right over the filter / beauty / effect button row
        assertEquals(row[1], top[1] + panel.getHeight());

        // the skin page's fourth option, level 4
        CameraScreen.touch(camera, camera.findViewById(R.id.filter_value_2));
        // Unlike tap, touch delivers the event through the window at the option's centre. This
        // check passes only when nothing else covers the option at that point.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(camera).getInt("preference_rear_beauty_level", 0));
    }

    @Test
    public void faceliftAndEnlargeHandTheRendererABeautyEffectOfTheirLevel() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        // Waits until the bundled effect packs are unpacked before any effect option is tapped.
        CameraScreen.waitForPacks(camera);
        CameraScreen.tap(camera.beautyButton);
        CameraScreen.tap(camera.findViewById(R.id.tab_stamp));
        CameraScreen.tap(camera.findViewById(R.id.option_2));
        // Each option on these pages gives the preview a BeautyEffect, and its level is read back
        // from faceLevel: option_2 gives 2 here, and option_4_2 gives 4 below.
        assertTrue(camera.previewEffect instanceof BeautyEffect);
        // the level the effect asks of the renderer (renderer.setFaceState)
        assertEquals(2, camera.faceLevel);

        CameraScreen.tap(camera.findViewById(R.id.tab_frame));
        CameraScreen.tap(camera.findViewById(R.id.option_4_2));
        assertTrue(camera.previewEffect instanceof BeautyEffect);
        assertEquals(4, camera.faceLevel);
    }
}
