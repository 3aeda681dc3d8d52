/*
 * Drives the camera screen's row of shooting-mode labels, and a swipe on the preview, and checks
 * that each switch changes the mode number held by ShootingModeIndicator together with which
 * buttons and panels are shown. Each test starts a fresh activity with CameraScreen.start() under
 * the CameraScreen rule. It then uses tap, which clicks a label and runs the main looper one
 * second ahead so the switch's posted and delayed steps finish before anything is asserted. The
 * mode numbers the tests expect are 1 for video, 3 for photo and 4 for food.
 */
package com.lorrivex.camera.main.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeStripTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    /** Taps a label of the strip and lets the switch (its slide and delayed steps) finish. */
    static void tap(MiMainActivity camera, int label) {
        // performClick goes through the label's click listener, the same path a user tap takes,
        // but sends no touch events.
        camera.findViewById(label).performClick();
        // This runs every task due on the main looper within the next second. A shorter wait could
        // leave the slide or a delayed step pending, and the assertions would then see the
        // previous mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void videoLabelTurnsTheScreenToVideoAndPhotoBack() {
        MiMainActivity camera = CameraScreen.start();
        tap(camera, R.id.second_mode_view);
        assertEquals(1, ShootingModeIndicator.getMode());
        // The mode number and the label's selected state must change together, so both are
        // checked.
        assertTrue(camera.findViewById(R.id.second_mode_view).isSelected());
        // Video mode sets isCapturing, shows modeButton and hides hdrButton. The photo label below
        // must undo all three.
        assertTrue(camera.isCapturing);
        assertTrue(camera.modeButton.isShown());
        assertFalse(camera.hdrButton.isShown());

        tap(camera, R.id.fourth_mode_view);
        assertEquals(3, ShootingModeIndicator.getMode());
        assertFalse(camera.isCapturing);
        assertFalse(camera.modeButton.isShown());
        assertTrue(camera.hdrButton.isShown());
    }

    @Test
    public void squareLabelMasksThePreviewToASquare() {
        MiMainActivity camera = CameraScreen.start();
        tap(camera, R.id.third_mode_view);
        // getCurrentRatio is static and is given the activity. The third label should leave the
        // preview at a 1x1 ratio.
        assertEquals("1x1", MiMainActivity.getCurrentRatio(camera));
        // The square mode keeps the camera switch and flash groups on screen.
        assertTrue(camera.findViewById(R.id.switch_group).isShown());
        assertTrue(camera.findViewById(R.id.flash_group).isShown());
    }

    @Test
    public void swipeOnThePreviewMovesToTheNextModeFood() {
        MiMainActivity camera = CameraScreen.start();
        View preview = camera.glRootView;
        long now = SystemClock.uptimeMillis();
        // The three events share one down time while x goes 600, 400, 200 at a fixed y. That is a
        // 400 px drag to the left over 20 ms, which the preview takes as a step to the next mode.
        // The swipe starts from photo, mode 3, so it lands on 4.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 400, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 400, 0));
        // The mode change runs through posted steps, so the looper is idled before the mode is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ShootingModeIndicator.getMode());
        // food mode: the colour temperature button takes the beauty and effect buttons' place
        assertTrue(camera.aspectButton.isShown());
        assertFalse(camera.beautyButton.isShown());
    }

    @Test
    public void proLabelOpensTheProPanelAndPhotoClosesIt() {
        MiMainActivity camera = CameraScreen.start();
        // The pro panel is looked up once, so the same view is checked both after opening pro and
        // after going back to photo.
        View proPanel = camera.findViewById(R.id.tip_layout);
        tap(camera, R.id.sixth_mode_view);
        assertTrue(proPanel.isShown());
        assertFalse(camera.filterToggleButton.isShown());
        // Entering pro mode fills sceneItems, the list behind the pro panel's scene choices.
        assertFalse(camera.sceneItems.isEmpty());

        tap(camera, R.id.fourth_mode_view);
        assertFalse(proPanel.isShown());
        assertTrue(camera.filterToggleButton.isShown());
    }

    @Test
    public void scrollStepsStayInsideTheStrip() {
        MiMainActivity camera = CameraScreen.start();
        tap(camera, R.id.sixth_mode_view);
        // The listener is called directly, without touch. The mode is read without idling, so the
        // step must change the mode number at once. From the sixth label a step back gives 4, and
        // from the first label a step forward gives 1.
        camera.cameraController.previewListener.onScrollPreviousStart();
        assertEquals(4, ShootingModeIndicator.getMode());
        tap(camera, R.id.first_mode_view);
        camera.cameraController.previewListener.onScrollNextStart();
        assertEquals(1, ShootingModeIndicator.getMode());
    }
}
