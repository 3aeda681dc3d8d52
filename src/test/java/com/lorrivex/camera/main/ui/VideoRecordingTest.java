/*
 * Checks video capture. In video mode (second label) the shutter starts and stops a recording, the
 * gallery thumbnail pauses and resumes the encoder, and an .mp4 with content appears in the save
 * folder. In short mode (first label) recording runs only while the shutter is held. Releasing it,
 * or reaching the time limit, opens MiShowVideoActivity with the file and its size. Timing goes
 * through the main looper's clock, except where lastResumeTime is moved back.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordingTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    private static void idleFor(long ms) {
        // This advances the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoShutterRecordsPausesResumesAndSavesTheVideo() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.second_mode_view);
        CameraScreen.press(camera);
        // 100 ms lets the posted start of the recorder run.
        idleFor(100);
        assertTrue(camera.glRender.videoRecorder.isRecording);
        // while recording, the gallery thumbnail is the pause button
        camera.avatarView.performClick();
        // One tap pauses the encoder and a second tap resumes it.
        assertTrue(camera.glRender.videoRecorder.videoEncoder.paused);
        camera.avatarView.performClick();
        assertFalse(camera.glRender.videoRecorder.videoEncoder.paused);

        // One second of recording gives the file some content before the stop.
        idleFor(1000);
        CameraScreen.press(camera);
        assertFalse(camera.glRender.videoRecorder.isRecording);
        final File folder = StorageHelper.getSaveDir(true);
        File video = CameraScreen.waitFor(new Callable<File>() {
            @Override
            public File call() {
                File[] files = folder.listFiles();
                // Only the first file is checked, so the folder must hold nothing else; any .mp4
                // there counts as the saved video.
                return files != null && files.length > 0 && files[0].getName().endsWith(".mp4") ? files[0] : null;
            }
        });
        assertTrue(video.length() > 0);
        // The static pendingCapture flag must be cleared once the video is saved.
        assertFalse(MiMainActivity.pendingCapture);
    }

    /** Short mode: holding the shutter records, letting go opens the video's preview. */
    @Test
    public void shortVideoHeldShutterRecordsAndOpensThePreview() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.first_mode_view);
        CameraScreen.shutter(camera, MotionEvent.ACTION_DOWN);
        // The hold lasts 400 ms beyond the long-press timeout, so it counts as a long press and
        // starts recording.
        idleFor(ViewConfiguration.getLongPressTimeout() + 400);
        assertTrue(camera.glRender.videoRecorder.isRecording);
        // The progress bar shows while a short video records.
        assertTrue(camera.progressBar.isShown());
        idleFor(2000);
        CameraScreen.shutter(camera, MotionEvent.ACTION_UP);
        // a stop sooner than 1.2 s after the start is held back until 1.9 s
        idleFor(2000);
        // waitForStarted returns the intent of the activity started after the stop.
        Intent preview = CameraScreen.waitForStarted(camera);
        assertEquals(MiShowVideoActivity.class.getName(), preview.getComponent().getClassName());
        File video = new File(preview.getStringExtra("saved_media_file"));
        // The preview gets the path of a file in the same save folder.
        assertEquals(StorageHelper.getSaveDir(true), video.getParentFile());
        assertTrue(video.length() > 0);
        // 4 GB of memory and no size chosen: the rear camera records FHD, sent upright
        assertEquals(1080, preview.getIntExtra("video_width", 0));
        assertEquals(1920, preview.getIntExtra("video_height", 0));
    }

    /** A short video stops by itself 11 s after it started. */
    @Test
    public void shortVideoStopsAtItsTimeLimit() throws Exception {
        final MiMainActivity camera = CameraScreen.start();
        ModeStripTest.tap(camera, R.id.first_mode_view);
        CameraScreen.shutter(camera, MotionEvent.ACTION_DOWN);
        idleFor(ViewConfiguration.getLongPressTimeout() + 400);
        assertTrue(camera.glRender.videoRecorder.isRecording);
        // the recording has run for 12 s: the next tick of its timer stops it
        camera.lastResumeTime -= 12000;
        // After the stop at the time limit, the preview opens as it does after a release.
        assertNotNull(CameraScreen.waitForStarted(camera));
        assertFalse(camera.glRender.videoRecorder.isRecording);
    }
}
