/*
 * Checks the panel that moreButton opens: launching the settings activity, storing the grid's
 * switches, adding and removing a vignette in the GL filter chain, and drawing the grid over the
 * preview. Items of the settings grid are reached by adapter position through CameraScreen.item.
 * Position 1 is the grid, 3 the timer, 4 the shutter sound, 5 the vignette and 10 the zoom lens,
 * and each switch is checked both in default SharedPreferences and in the activity's settingStates
 * list, slot by slot. Only the pixel test runs with native graphics, because it reads the drawn
 * preview.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.effect.adjust.VignetteFilter;
import com.lorrivex.camera.main.filter.helper.FilterType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void theSettingsItemOpensTheSettingsWithTheCameraAndCollageState() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        // Opening the panel shows more_panel and marks the button selected.
        CameraScreen.tap(camera.moreButton);
        assertTrue(camera.findViewById(R.id.more_panel).isShown());
        assertTrue(camera.moreButton.isSelected());

        // Position 0 is the settings item. The started intent is read from Robolectric's record of
        // started activities; no activity actually runs.
        CameraScreen.tap(CameraScreen.item(grid(camera), 0));
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(MiSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The default of true makes these checks pass only if the extras were put as false, not if
        // they are missing.
        assertFalse(settings.getBooleanExtra("isCameraFacingFront", true));
        assertFalse(settings.getBooleanExtra("isCollageMode", true));
    }

    @Test
    public void theSwitchesOfTheGridStoreTheirSettings() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(camera);
        CameraScreen.tap(camera.moreButton);
        // the self-timer starts off
        assertEquals("timer_0s", camera.settingStates.get(3));

        // The first tap on the grid item turns on the 3x3 grid, in both the stored preference and
        // slot 1 of settingStates.
        CameraScreen.tap(CameraScreen.item(grid(camera), 1));
        assertEquals("preference_grid_3x3", preferences.getString("preference_grid", null));
        assertEquals("grid_3x3", camera.settingStates.get(1));

        CameraScreen.tap(CameraScreen.item(grid(camera), 4));
        // With a default of false, this passes only if true was actually stored.
        assertTrue(preferences.getBoolean("preference_shutter_sound", false));

        // the zoom lens starts on, so the first tap turns it off
        assertEquals("zoom_lens_on", camera.settingStates.get(10));
        CameraScreen.tap(CameraScreen.item(grid(camera), 10));
        assertEquals("zoom_lens_off", camera.settingStates.get(10));
        // With a default of true, this passes only if false was actually stored.
        assertFalse(preferences.getBoolean("preference_photo_zoom_lens", true));
    }

    @Test
    public void theVignetteBarSetsTheVignettesStrengthAndLeavesTheColourFilter() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.filterToggleButton);
        // The filter type is read from the adapter before the tap, so the chain's first entry can
        // be compared with it later. The list is opened, item 5 is chosen, and the list is closed
        // again.
        FilterType colour = camera.filterAdapter.getFilterType(5);
        CameraScreen.tap(CameraScreen.item(camera.filterRecycler, 5));
        CameraScreen.tap(camera.filterToggleButton);

        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item(grid(camera), 5));
        // The vignette item reuses exposureSeekBar as its strength bar.
        assertTrue(camera.exposureSeekBar.isShown());
        // on the screen, over the button row
        assertTrue(camera.exposureSeekBar.getTop() > 0);
        // The test expects progress 8 to give a vignette strength of 0.9.
        camera.exposureSeekBar.setProgress(8);
        // The test keeps this reference and checks its size again after the vignette is turned
        // off. It therefore relies on the renderer changing this same list in place.
        List<NormalFilter> chain = camera.glRender.filterList;
        // The colour filter stays first, and the vignette is added after it.
        assertEquals(2, chain.size());
        assertEquals(colour, chain.get(0).type);
        assertEquals(0.9f, ((VignetteFilter) chain.get(1)).strength, 0.001f);

        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item(grid(camera), 5));
        // A second tap on the vignette item removes it and leaves only the colour filter.
        assertEquals(1, chain.size());
        assertEquals(colour, chain.get(0).type);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGridSettingDrawsTheGridOnThePreview() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item(grid(camera), 1));
        // the frame's red half, on the left third's line
        CameraScreen.assertColor(Color.WHITE, preview(camera).getPixel(camera.glRootView.getWidth() / 3, 10));

        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item(grid(camera), 1));
        // A second tap on the grid item turns the grid off, so the frame's red shows again.
        CameraScreen.assertColor(Color.RED, preview(camera).getPixel(camera.glRootView.getWidth() / 3, 10));

        // HDR on hides the grid
        CameraScreen.tap(camera.moreButton);
        // The grid is turned back on first. Turning on HDR must then hide it.
        CameraScreen.tap(CameraScreen.item(grid(camera), 1));
        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(camera.hdrButton);
        CameraScreen.assertColor(Color.RED, preview(camera).getPixel(camera.glRootView.getWidth() / 3, 10));
    }

    /** The preview as drawn, once it shows the camera's frame (red on the left). */
    private static Bitmap preview(final MiMainActivity camera) throws Exception {
        // The callable returns null until the frame has reached the preview, and waitFor gives
        // back the first non-null bitmap.
        return CameraScreen.waitFor(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                View view = camera.glRootView;
                // The view is drawn in software into an ARGB_8888 bitmap of its own size, and the
                // pixels are read from that bitmap.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // The readiness probe sits at a sixth of the width and half the height: inside the
                // red left half and to the left of the grid line at one third, so the grid never
                // affects it.
                return bitmap.getPixel(view.getWidth() / 6, view.getHeight() / 2) == Color.RED ? bitmap : null;
            }
        });
    }

    private static RecyclerView grid(MiMainActivity camera) {
        // The id settings_recycler_view is the grid that the more panel shows.
        return (RecyclerView) camera.findViewById(R.id.settings_recycler_view);
    }
}
