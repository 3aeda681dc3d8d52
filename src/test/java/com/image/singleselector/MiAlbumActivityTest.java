/*
 * Robolectric tests of the album screen over three items in DCIM/Camera and one in a sibling
 * folder. The grid must list only the save folder, newest first. Tapping an item opens the viewer
 * at its position and fills the shared ImageHolder list. A second test checks that the
 * notification extra sets a default preference and that a local finish_activity broadcast closes
 * the screen.
 */
package com.image.singleselector;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.image.singleselector.entry.ImageHolder;
import com.lorrivex.camera.main.ui.CameraScreen;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiAlbumActivityTest {
    private File camera;
    private String older;
    private String video;
    private String newest;

    @Before
    public void setUp() throws Exception {
        // The media provider must be in place before rows are inserted.
        CameraScreen.mediaProvider();
        camera = StorageHelper.getSaveDir(true);
        // Dates 100, 300 and 200 are inserted out of order, so the result proves sorting by date
        // rather than by insertion. The Other item at 400 is the newest overall but must be left
        // out.
        older = GalleryFixture.addMedia(camera, "IMG_1.png", 100, 4, 3);
        newest = GalleryFixture.addMedia(camera, "IMG_3.png", 300, 4, 3);
        video = GalleryFixture.addMedia(camera, "VID_2.mp4", 200, 0, 0);
        GalleryFixture.addMedia(new File(camera.getParentFile(), "Other"), "IMG_9.png", 400, 4, 3);
    }

    @Test
    public void listsTheSaveFolderNewestFirstAndOpensTheTappedItem() {
        MiAlbumActivity activity = Robolectric.buildActivity(MiAlbumActivity.class).setup().get();
        // Drains main-looper work, so the loaded items reach the adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.album_recycler);
        // 3 because Other/IMG_9.png is filtered out.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 1 is VID_2 (date 200), between IMG_3 (300) and IMG_1 (100).
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("select_position", -1));
        // The video sits among the images in plain date order.
        assertEquals(Arrays.asList(newest, video, older), ImageHolder.getImages());
    }

    @Test
    public void notificationExtraSetsThePreferenceAndFinishBroadcastCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiAlbumActivity.class).putExtra("notification", "notification");
        MiAlbumActivity activity = Robolectric.buildActivity(MiAlbumActivity.class, intent).setup().get();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notification", false));

        // sendBroadcastSync delivers on this thread before it returns, so isFinishing can be
        // checked right away.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("finish_activity"));
        assertTrue(activity.isFinishing());
    }
}
