/*
 * Checks that dragging up on the shutter button zooms in, measured in screen heights, and that the
 * gallery thumbnail hides during the drag and shows again after release.
 */
package com.lorrivex.camera.main.ui;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void draggingUpOnTheShutterZoomsIn() {
        MiMainActivity camera = CameraScreen.start();
        // The drag length is measured against the display height.
        int height = camera.getResources().getDisplayMetrics().heightPixels;
        long now = SystemClock.uptimeMillis();
        // Down at half the height, then a move to a quarter: an upward drag of h/4. That is 0.25
        // of the height, which added to a zoom of 1 gives 1.25.
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, height / 2f, 0));
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, height / 4f, 0));
        // a quarter of the screen height up: a quarter step of zoom
        assertEquals(1.25f, camera.cameraController.getZoomValue(), 0.01f);
        // The thumbnail hides while the drag is in progress.
        assertFalse(camera.avatarView.isShown());
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, height / 4f, 0));
        // Releasing the finger brings the thumbnail back.
        assertTrue(camera.avatarView.isShown());
    }
}
