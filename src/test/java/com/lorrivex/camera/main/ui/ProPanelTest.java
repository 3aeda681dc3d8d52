/*
 * Opens pro mode with the sixth mode label and checks two of its tabs. The second tab lists the
 * ISO values the camera controller supports and stores the tapped value under preference_iso; a
 * second tap on the tab closes the list. The fifth tab shows intensitySeekBar, which sets the
 * camera's exposure index and writes the value in EV to hintText.
 */
package com.lorrivex.camera.main.ui;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.lorrivex.camera.main.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProPanelTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void isoTabShowsTheCamerasIsoValuesAndTheChoiceIsStored() {
        MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.sixth_mode_view);
        camera.findViewById(R.id.second_tab_layout).performClick();
        // idle() runs only the tasks already due, which is enough to fill and lay out the list;
        // the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = camera.findViewById(R.id.effect_recycler_view);
        assertTrue(list.isShown());
        // The panel's items must equal the controller's supported values, in the same order.
        assertEquals(camera.cameraController.supportedIsoValues, camera.isoItems);

        // findViewHolderForAdapterPosition returns null for a row that is not bound, so this needs
        // the "400" row laid out.
        list.findViewHolderForAdapterPosition(camera.isoItems.indexOf("400")).itemView.performClick();
        assertEquals("400", PreferenceManager.getDefaultSharedPreferences(camera).getString("preference_iso", null));

        // a second tap on the tab closes its list
        camera.findViewById(R.id.second_tab_layout).performClick();
        assertFalse(list.isShown());
    }

    @Test
    public void exposureBarSetsTheCameraExposure() {
        MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.sixth_mode_view);
        camera.findViewById(R.id.fifth_tab_layout).performClick();
        assertTrue(camera.intensitySeekBar.isShown());
        // 24 steps of 1/6 EV from -2 EV: step 18 is +1 EV, exposure index 6
        camera.intensitySeekBar.setProgress(18);
        // One step is 1/6 EV and progress 0 is -2 EV, so there are 12 steps below zero. Progress
        // 18 minus 12 is index 6, which is +1 EV.
        assertEquals(6, camera.cameraController.cameraParams.getExposure());
        assertEquals("1.0", camera.hintText.getText().toString());
    }
}
