/*
 * Robolectric tests for the video preview screen, which receives one gallery video path as the
 * "saved_media_file" extra. setUp places that video under DCIM/Camera and gives the shadow player
 * media info for it. It also records every MediaPlayer that gets built, so the tests can inspect
 * the newest one. open() runs the activity through setup and then advances the main looper past
 * the delayed second player build, so the assertions see the settled state. The tests cover
 * play/pause toggling, sharing through the FileProvider, and a pause that comes before the delayed
 * build, which must keep playback stopped until the next resume.
 */
package com.image.singleselector;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lorrivex.camera.main.ui.CameraScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiVideoActivityTest {
    /**
     * Absolute path of the test video. The same string is the key of the shadow player's media
     * info, so the activity must open exactly this path for that info to apply.
     */
    private String video;
    /**
     * Set by the shadow's create listener and overwritten on every construction, so it always
     * refers to the last player built in the test.
     */
    private MediaPlayer lastPlayer;

    @Before
    public void setUp() throws Exception {
        CameraScreen.mediaProvider();
        video = GalleryFixture.addMedia(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                "VID_1.mp4", 100, 0, 0);
        // The shadow player can only prepare a data source that has registered media info.
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay, so preparation
        // completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    /** FileProvider keeps each authority's roots for the whole run, but each test has its own storage folder. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField depends on the library's private field name; if that name differs,
        // NoSuchFieldException fails the setup of every test. Running both before and after each
        // test means no neighbouring test sees roots resolved against another storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private MiVideoActivity open() {
        Intent intent = new Intent().putExtra("saved_media_file", video);
        // setup() runs create, start and resume and makes the window visible, so the first player
        // build has already been triggered when it returns.
        MiVideoActivity activity = Robolectric.buildActivity(MiVideoActivity.class, intent).setup().get();
        // the player is built after resume and once more 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void playsTheVideoUntilReadyAndPlayTogglesPause() {
        MiVideoActivity activity = open();
        // Right after open, with no tap, the frame is visible and the newest player is already
        // playing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_frame).getVisibility());
        assertTrue(lastPlayer.isPlaying());

        View play = activity.findViewById(R.id.btn_frag_decorate_play);
        // Each click must flip the state, so two clicks return to playing; a button that could
        // only pause would fail the last assertion.
        play.performClick();
        assertFalse(lastPlayer.isPlaying());
        play.performClick();
        assertTrue(lastPlayer.isPlaying());
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() {
        MiVideoActivity activity = open();
        // The share click must start a chooser rather than the send intent itself;
        // getNextStartedActivity pops the first activity started.
        activity.findViewById(R.id.btn_frag_decorate_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The stream must be a content Uri under the FileProvider authority rather than a file
        // path, and its path must still end with the video's file name.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.ultra.miui12.camera.for.xiaomi.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/VID_1.mp4"));
    }

    @Test
    public void leavingRightAfterResumeBuildsNoPlayerLaterAndReturningPlaysAgain() {
        // pause().resume() right after setup gives a fresh resume whose 200 ms delayed build is
        // queued but not yet due.
        ActivityController<MiVideoActivity> controller = Robolectric.buildActivity(MiVideoActivity.class,
                new Intent().putExtra("saved_media_file", video)).setup().pause().resume();
        // idle() runs only the tasks that are due now, so the immediate post-resume work runs
        // while the delayed build stays queued.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        // Advancing 300 ms while paused lets the delayed task come due. If it still built and
        // started a player, lastPlayer would be playing here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(lastPlayer.isPlaying());

        controller.resume();
        // The new resume must schedule the build again; after 300 ms the newest player plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(lastPlayer.isPlaying());
    }
}
