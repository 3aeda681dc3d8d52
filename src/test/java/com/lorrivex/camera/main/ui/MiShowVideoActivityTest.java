/*
 * Checks the video review screen opened with saved_media_file and a width and height. Before each
 * test a content provider is registered under the media authority and a 2048-byte file is written
 * as the video. ShadowMediaPlayer is told the file lasts 5000 ms. Saving must register one media
 * row and keep the file on back, while back without saving must delete both the file and its row.
 * The share button must send a video/mp4 intent to the package the test registers.
 */
package com.lorrivex.camera.main.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.stubs.MediaProviderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiShowVideoActivityTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        // Registers MediaProviderStandIn for the media authority, so the MediaStore inserts and
        // queries in these tests reach it.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        video = new File(Environment.getExternalStorageDirectory(), "VID_2.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay; without an entry
        // for this path ShadowMediaPlayer rejects the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private MiShowVideoActivity open() {
        Intent intent = new Intent().putExtra("saved_media_file", video.getPath())
                .putExtra("video_width", 720).putExtra("video_height", 1280);
        MiShowVideoActivity activity = Robolectric.buildActivity(MiShowVideoActivity.class, intent).setup().get();
        // Runs the work posted during start-up for 300 ms of looper time before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Counts media rows whose _data column equals the video's path.
     */
    private int rows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{video.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void saveRegistersTheVideoAndKeepsItOnBack() {
        MiShowVideoActivity activity = open();
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(1, rows());
        // After save, listMode is expected to become visible once 500 ms of posted work have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listMode).getVisibility());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(video.exists());
        // Back after saving leaves both the file and its single row in place.
        assertEquals(1, rows());
    }

    @Test
    public void theFacebookButtonSharesTheVideoAsAVideo() throws Exception {
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), facebook);
        final MiShowVideoActivity activity = open();
        CameraScreen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returning null rather than false keeps the wait going until facebookInstalled
                // turns true.
                return activity.facebookInstalled ? true : null;
            }
        });

        activity.findViewById(R.id.facebook_button).performClick();
        // The started intent carries the share intent itself in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void backWithoutSavingDeletesTheFileAndItsRow() {
        ContentValues values = new ContentValues();
        values.put("_data", video.getPath());
        // A row for the video is inserted first, so the test can see that back removes it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        MiShowVideoActivity activity = open();

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(video.exists());
        assertEquals(0, rows());
    }
}
