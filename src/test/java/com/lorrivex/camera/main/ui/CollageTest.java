/*
 * Checks the collage strip and a 1x2 collage shot. setUp replaces the rule's frame with one split
 * by rows, so the stacked shots inside a collage can be told apart. The strip is opened through
 * the more button and the settings list, and each button's art is checked by resource entry name.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Before
    public void setUp() throws Exception {
        // the camera's frame: red above, blue below
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Rows 0 to 23 stay red and rows 24 to 47 turn blue.
        frame.eraseColor(Color.RED);
        for (int y = 24; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                frame.setPixel(x, y, Color.BLUE);
            }
        }
        // Rules run before @Before methods, so this frame replaces the rule's left-and-right one.
        screen.frame(frame);
    }

    /**
     * The qualifiers fix a 360 by 640 dp screen at xhdpi, so the layout check below always runs on
     * the same screen size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theStripLiesAboveTheModeLabelsAndEachButtonShowsItsCollagePlaceholder() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item((RecyclerView) camera.findViewById(R.id.settings_recycler_view), 8));
        int[] strip = new int[2];
        int[] modes = new int[2];
        View bar = camera.findViewById(R.id.collage_fragment);
        bar.getLocationInWindow(strip);
        camera.findViewById(R.id.indicator_view).getLocationInWindow(modes);
        // the strip leaves the mode labels free
        assertTrue(bar.isShown());
        // The strip's bottom edge, its window y plus its height, must not fall below the top of
        // the mode labels.
        assertTrue(strip[1] + bar.getHeight() <= modes[1]);

        // each button shows the app's placeholder of its state, not library art

        CameraScreen.touch(camera, camera.findViewById(R.id.collage_layout22_button));
        // touch reaches the button through the window, so this also shows the button takes a tap
        // where it lies on screen.
        assertEquals("collage_2x2_selected", artOf(camera, R.id.collage_layout22_button));
        CameraScreen.tap(camera.findViewById(R.id.collage_cancel_button));
        assertEquals("collage_cancel_selected", artOf(camera, R.id.collage_cancel_button));
        for (int button : new int[] {R.id.collage_fullscreen_button, R.id.collage_mode_button, R.id.collage_layout12_button,
                R.id.collage_layout21_button, R.id.collage_layout22_button, R.id.collage_layout13_button,
                R.id.collage_layout31_button, R.id.collage_layout33_button}) {
            // After cancel, every layout button, including the 2x2 just chosen, is back on its
            // normal art.
            assertTrue(artOf(camera, button).matches("collage_.*_normal"));
        }
    }

    private static String artOf(MiMainActivity camera, int button) {
        ImageButton view = camera.findViewById(button);
        // Maps the drawable's source resource id back to its entry name, so art is compared by
        // name rather than by id.
        return camera.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void a1x2CollageTakesTwoShotsAndSavesOnePictureOfBoth() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.moreButton);
        CameraScreen.tap(CameraScreen.item((RecyclerView) camera.findViewById(R.id.settings_recycler_view), 8));
        View bar = camera.findViewById(R.id.collage_bg);
        assertTrue(bar.isShown());
        CameraScreen.tap(camera.findViewById(R.id.collage_layout12_button));
        // Choosing the 1x2 layout turns collageMode on and shows the collage indicator before any
        // shot is taken.
        assertTrue(camera.collageMode);
        assertEquals(View.VISIBLE, camera.collageIndicator.getVisibility());

        CameraScreen.press(camera);
        final File folder = StorageHelper.getSaveDir(true);
        File saved = CameraScreen.waitForSaved();
        // one picture: each half holds the middle of a shot, red over blue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, folder.listFiles().length);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap collage = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The collage keeps the frame's width of 64 pixels.
        assertEquals(64, collage.getWidth());
        // At x 32, rows 6 and 18 test the upper shot and rows 30 and 42 the lower one; each shot
        // must read red, then blue.
        CameraScreen.assertColor(Color.RED, collage.getPixel(32, 6));
        CameraScreen.assertColor(Color.BLUE, collage.getPixel(32, 18));
        CameraScreen.assertColor(Color.RED, collage.getPixel(32, 30));
        CameraScreen.assertColor(Color.BLUE, collage.getPixel(32, 42));
    }
}
