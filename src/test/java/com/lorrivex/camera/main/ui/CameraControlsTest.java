/*
 * Exercises the preview screen's smaller controls, one per test: the lens choice zoom, the collage
 * ratio button, the food mode's colour temperature bar, the random filter and the HDR button.
 * Results are read from MiMainActivity's fields, its camera controller and renderer, the default
 * shared preferences, and the resource ids that drawables were created from.
 */
package com.lorrivex.camera.main.ui;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.filter.helper.FilterType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraControlsTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    private static int picture(ImageView view) {
        // Returns the resource id a view's drawable was loaded from, read through its Robolectric
        // shadow, so it can be compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A lens choice toggles. The first tap zooms to 2 and shows the 2x icon; the second returns to
     * 1 and the 1x icon. Zoom values are compared within 0.01.
     */
    private static void assertLensChoice(MiMainActivity camera, ImageView choice) {
        assertTrue(choice.isShown());
        CameraScreen.tap(choice);
        assertEquals(2f, camera.cameraController.getZoomValue(), 0.01f);
        assertEquals(R.drawable.cam_lens_2x, picture(choice));
        CameraScreen.tap(choice);
        assertEquals(1f, camera.cameraController.getZoomValue(), 0.01f);
        assertEquals(R.drawable.cam_lens_1x, picture(choice));
    }

    @Test
    public void eachCamerasLensChoiceZoomsTo2xAndBack() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        assertLensChoice(camera, camera.primaryChoiceImage);
        // performClick skips tap's looper idle. waitFor then runs the looper until the front
        // camera is active and its own lens choice is shown.
        camera.findViewById(R.id.rear_camera_button).performClick();
        CameraScreen.waitFor(() -> camera.glRender.isFrontCamera && camera.secondaryChoiceImage.isShown() ? true : null);
        assertLensChoice(camera, camera.secondaryChoiceImage);
    }

    @Test
    public void theRatioButtonOfACollageSwitchesThePreviewBetweenSquareAnd4x3() {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.moreButton);
        // Position 8 of the settings list opens the collage strip whose buttons the next steps
        // use. item lays the list out first so that a holder exists at that position.
        CameraScreen.tap(CameraScreen.item((RecyclerView) camera.findViewById(R.id.settings_recycler_view), 8));
        CameraScreen.tap(camera.findViewById(R.id.collage_layout12_button));
        assertTrue(camera.ratioButton.isShown());
        CameraScreen.tap(camera.ratioButton);
        // The ratio is read back as a string from getCurrentRatio. The switch group must be
        // visible while the square ratio is set.
        assertEquals("1x1", MiMainActivity.getCurrentRatio(camera));
        assertTrue(camera.findViewById(R.id.switch_group).isShown());
        CameraScreen.tap(camera.ratioButton);
        assertEquals("4x3", MiMainActivity.getCurrentRatio(camera));
    }

    @Test
    public void foodModesColourTemperatureButtonShowsItsBarAndHidesItAgain() {
        MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.fifth_mode_view);
        SeekBar bar = camera.findViewById(R.id.seekBar);
        CameraScreen.tap(camera.aspectButton);
        assertTrue(camera.aspectButton.isSelected());
        assertTrue(bar.isShown());
        // Moving the bar to 20 stores 20 under the colour temperature key straight away, with no
        // looper idling in between.
        bar.setProgress(20);
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(camera).getInt("preference_color_temperature_value", 0));
        CameraScreen.tap(camera.aspectButton);
        assertFalse(camera.aspectButton.isSelected());
        assertFalse(bar.isShown());
    }

    @Test
    public void theRandomButtonAppliesABuiltInFilterAndResetEndsRandomMode() {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.filterToggleButton);
        CameraScreen.tap(camera.findViewById(R.id.random_filter_button));
        FilterType type = camera.glRender.currentFilterType;
        // The filter is random, so only its range is checked: its ordinal must be below 95 and
        // equal the adapter's selected position. This keeps the list's highlight on the filter the
        // renderer actually uses.
        assertTrue(type.ordinal() < 95);
        assertEquals(type.ordinal(), camera.filterAdapter.selectedPosition);
        assertTrue(camera.randomFilterActive);

        // The settings button ends random mode and resets both the renderer and the list, to
        // FilterType.NONE and position 0.
        CameraScreen.tap(camera.settingsButton);
        assertFalse(camera.randomFilterActive);
        assertEquals(FilterType.NONE, camera.glRender.currentFilterType);
        assertEquals(0, camera.filterAdapter.selectedPosition);
    }

    @Test
    public void hdrTurnsOnClearingTheFilterAndOffAgain() {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.filterToggleButton);
        // Picks the filter at list position 5 first, so that turning HDR on has a filter to clear.
        CameraScreen.tap(CameraScreen.item(camera.filterRecycler, 5));
        CameraScreen.tap(camera.filterToggleButton);
        CameraScreen.tap(camera.hdrButton);
        assertTrue(camera.hdrButton.isSelected());
        assertEquals(R.drawable.hdr_selected, picture(camera.hdrButton));
        assertEquals(FilterType.NONE, camera.glRender.currentFilterType);
        CameraScreen.tap(camera.hdrButton);
        assertFalse(camera.hdrButton.isSelected());
        assertEquals(R.drawable.hdr_normal, picture(camera.hdrButton));
    }

    @Test
    public void hdrStaysOffInVideoMode() {
        MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.second_mode_view);
        // In video mode, a click on HDR must leave it unselected and must not show a toast.
        camera.hdrButton.performClick();
        assertFalse(camera.hdrButton.isSelected());
        assertNull(ShadowToast.getLatestToast());
    }
}
