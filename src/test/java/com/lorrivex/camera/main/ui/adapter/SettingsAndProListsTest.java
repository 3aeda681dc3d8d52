/*
 * Tests the more panel's MenuAdapter and the pro panel's SceneAdapter on their own, through
 * ListFixture, with no activity. MenuAdapter turns each slot's state string into text and a
 * selected or enabled look, and sends taps to its listener. SceneAdapter marks the scene stored
 * under preference_scene and reports taps by position.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lorrivex.camera.main.ListFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndProListsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsGridShowsEachSlotsStateAndIgnoresUselessOnes() {
        // Twelve slots, in the panel's order: 0 settings, 1 grid, 2 touch, 3 timer, 4 sound, 5
        // vignette, 6 tilt, 7 reduction, 8 collage, 9 straighten, 10 zoom lens, 11 night.
        List<String> states = new ArrayList<>(Arrays.asList("setting", "grid_3x3", "touch_off", "timer_3s",
                "sound_on", "vignette_off", "tilt_line_shift", "reduction_off", "collage_useless",
                "straighten_off", "zoom_lens_on", "night_off"));
        final List<Integer> clicks = new ArrayList<>();
        MenuAdapter adapter = new MenuAdapter(context, states);
        adapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        });
        ListFixture fixture = new ListFixture(adapter);

        TextView timer = (TextView) fixture.item(3);
        // "timer_3s" shows as "Timer 3s" and is selected, "grid_3x3" is selected, and "touch_off"
        // is not.
        assertEquals("Timer 3s", timer.getText().toString());
        assertTrue(timer.isSelected());
        assertTrue(fixture.item(1).isSelected());
        assertFalse(fixture.item(2).isSelected());
        // "tilt_line_shift" shows as "Tilt line".
        assertEquals("Tilt line", ((TextView) fixture.item(6)).getText().toString());
        // A "useless" state disables the item; a plain "off" state leaves it enabled.
        assertFalse(fixture.item(8).isEnabled());
        assertTrue(fixture.item(9).isEnabled());

        fixture.tap(8);
        fixture.tap(4);
        // The tap on disabled slot 8 is not reported, so only 4 reaches the listener.
        assertEquals(Arrays.asList(4), clicks);

        // The adapter reads the list it was given when binding, so changing the list and notifying
        // updates the row.
        states.set(4, "sound_off");
        adapter.notifyDataSetChanged();
        assertFalse(fixture.item(4).isSelected());
    }

    @Test
    public void proListMarksTheStoredValueAndReportsTaps() {
        // "night" is stored before the adapter is built, so its row starts marked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_scene", "night").apply();
        final List<String> scenes = Arrays.asList("auto", "night");
        SceneAdapter adapter = new SceneAdapter(context, scenes);
        adapter.setOnItemClickListener(new SceneAdapter.OnSceneSelectedListener() {
            @Override
            public void onSceneSelected(int position) {
                // The listener stores the tapped scene, as the app's own listener would.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString("preference_scene", scenes.get(position)).apply();
            }
        });
        ListFixture fixture = new ListFixture(adapter);
        // The stored value "night" shows as "Night".
        assertEquals("Night", ((TextView) fixture.item(1)).getText().toString());
        assertTrue(fixture.item(1).isSelected());

        fixture.tap(0);
        // After the tap, row 0 is marked and row 1 is not.
        assertTrue(fixture.item(0).isSelected());
        assertFalse(fixture.item(1).isSelected());
    }
}
