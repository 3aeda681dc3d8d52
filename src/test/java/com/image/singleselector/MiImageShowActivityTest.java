/*
 * Robolectric tests of the full-screen viewer over two PNGs and one zero-filled .mp4 in
 * DCIM/Camera. The items are handed over through ImageHolder as [first, second, video] and opened
 * at select_position. The tests cover the "n/total" title while paging, the delete confirmation
 * and its effect on the file, media row, list and title, the info dialog, file-provider sharing,
 * playing a video, and editing then saving a copy that the album lists first. They reach into
 * package-visible fields such as lastClickTime, imagePaths, adapter and editedPath.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.common.SaveActivity;
import com.edit.imageeditlibrary.editimage.MiEditActivity;
import com.image.singleselector.entry.ImageHolder;
import com.lorrivex.camera.main.ui.CameraScreen;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiImageShowActivityTest {
    private File camera;
    private String first;
    private String second;
    private String video;

    @Before
    public void setUp() throws Exception {
        // The provider must exist before addMedia inserts rows.
        CameraScreen.mediaProvider();
        camera = StorageHelper.getSaveDir(true);
        // Dates 200, 100 and 50 match the list order below, so list order equals newest-first date
        // order.
        first = GalleryFixture.addMedia(camera, "IMG_2.png", 200, 40, 30);
        second = GalleryFixture.addMedia(camera, "IMG_1.png", 100, 40, 30);
        video = GalleryFixture.addMedia(camera, "VID_0.mp4", 50, 0, 0);
        // Set before any activity is built, because the viewer takes its pages from ImageHolder.
        // An ArrayList is used so entries can be removed on delete.
        ImageHolder.setImages(new ArrayList<>(Arrays.asList(first, second, video)));
    }

    private MiImageShowActivity open(int position) {
        Intent intent = new Intent().putExtra("select_position", position);
        MiImageShowActivity activity = Robolectric.buildActivity(MiImageShowActivity.class, intent).setup().get();
        // Idling once lets posted layout and loading work finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(MiImageShowActivity activity) {
        return ((TextView) activity.findViewById(R.id.image_show_title)).getText().toString();
    }

    /**
     * Counts image-table rows whose _data equals the path, so 0 means the row was removed.
     */
    private static int rows(MiImageShowActivity activity, String path) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{path}, null)) {
            return cursor.getCount();
        }
    }

    private static AlertDialog clickDelete(MiImageShowActivity activity) {
        // lastClickTime is reset to 0 before clicks that follow closely on another, so the
        // viewer's check against the previous click time lets this one through.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.image_show_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the confirmation is the latest dialog shown; the cast fails if it isn't an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensAtTheGivenPageAndFollowsPaging() {
        MiImageShowActivity activity = open(1);
        // The title counts from 1, so index 1 shows as 2/3.
        assertEquals("2/3", title(activity));
        activity.recyclerView.smoothScrollToPosition(2);
        // Smooth scrolling is animated, so two seconds of looper time let it settle and the title
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3/3", title(activity));
        // Page 3 is the .mp4, so the play button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_show_play).getVisibility());
    }

    @Test
    public void deleteAfterConfirmingRemovesFileRowAndPage() {
        MiImageShowActivity activity = open(0);
        AlertDialog dialog = clickDelete(activity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(first).exists());
        assertEquals(0, rows(activity, first));
        // Removing index 0 leaves [second, video]. The current index stays 0, which is now second,
        // so the title reads 1/2.
        assertEquals(Arrays.asList(second, video), activity.imagePaths);
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("1/2", title(activity));
    }

    @Test
    public void deletingTheLastPageShowsTheOneThatRemains() {
        // Replaces the setUp list with two pages, [video, second], and opens the last one.
        ImageHolder.setImages(new ArrayList<>(Arrays.asList(video, second)));
        MiImageShowActivity activity = open(1);
        clickDelete(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After index 1 is removed only index 0 is left, so the title is 1/1 and the info line,
        // edit and play buttons now describe the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(new File(second).exists());
        assertEquals("1/1", title(activity));
        // The info line is the remaining file's last-modified time, formatted with the activity's
        // own timeFormat.
        assertEquals(activity.timeFormat.format(new File(video).lastModified()),
                ((TextView) activity.findViewById(R.id.image_show_info)).getText().toString());
        // A video page hides edit and shows play.
        assertEquals(View.GONE, activity.findViewById(R.id.image_show_edit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_show_play).getVisibility());
        activity.lastClickTime = 0;
        // The detail dialog now shows the video's path, not the deleted photo's.
        activity.findViewById(R.id.image_show_detail).performClick();
        assertEquals("Path: " + video,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void cancelledDeleteKeepsEverything() {
        MiImageShowActivity activity = open(0);
        AlertDialog dialog = clickDelete(activity);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling closes only the dialog; the file, its row and all three pages stay.
        assertFalse(dialog.isShowing());
        assertTrue(new File(first).exists());
        assertEquals(1, rows(activity, first));
        assertEquals(3, activity.imagePaths.size());
    }

    @Test
    public void infoDialogShowsSizeAndPath() {
        MiImageShowActivity activity = open(1);
        activity.findViewById(R.id.image_show_detail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Size is the file length integer-divided by 1024, so a file under 1024 bytes shows "0
        // KB".
        assertEquals("Size: " + new File(second).length() / 1024 + " KB",
                ((TextView) dialog.findViewById(R.id.size)).getText().toString());
        assertEquals("Path: " + second, ((TextView) dialog.findViewById(R.id.path)).getText().toString());
        // 40 is the width of the PNG that addMedia wrote.
        assertEquals("Width: 40", ((TextView) dialog.findViewById(R.id.width)).getText().toString());
        // The title is the file name without its .png extension.
        assertEquals("Title: IMG_1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void videoInfoAndDeleteSkipAMediaRowWithNoPath() {
        // A video row with id 0 and a null path comes before the real video row, so both the info
        // and the delete steps must step over it and still match the video by its path.
        ContentValues noPath = new ContentValues();
        noPath.put("_id", 0); // scanned before the video's row
        noPath.putNull("_data");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noPath);
        // Index 2 is the video.
        MiImageShowActivity activity = open(2);
        activity.findViewById(R.id.image_show_detail).performClick();
        assertEquals("Path: " + video, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.path)).getText().toString());

        clickDelete(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new File(video).exists());
        // Deleting the video leaves the two images in their order.
        assertEquals(Arrays.asList(first, second), activity.imagePaths);
    }

    @Test
    public void moreShareSendsThePhotoThroughTheChooser() {
        MiImageShowActivity activity = open(1);
        // This share sends a content URI from the app's file provider instead of a media-store id.
        activity.findViewById(R.id.image_show_share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ultra.miui12.camera.for.xiaomi.fileprovider", stream.getAuthority());
        // Index 1 is IMG_1.png, so the URI path ends with that name.
        assertTrue(stream.getPath().endsWith("/IMG_1.png"));
    }

    @Test
    public void playOpensTheVideoPlayer() {
        MiImageShowActivity activity = open(2);
        // Play starts MiVideoActivity and passes the file path as saved_media_file.
        activity.findViewById(R.id.image_show_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.image.singleselector.MiVideoActivity", player.getComponent().getClassName());
        assertEquals(video, player.getStringExtra("saved_media_file"));
    }

    @Test
    public void editThenSaveWritesTheOutputOpensTheSavePageAndTheAlbumListsItFirst() {
        MiImageShowActivity activity = open(1);
        // The editor intent is captured and then built into MiEditActivity by hand, since
        // Robolectric doesn't start it.
        activity.findViewById(R.id.image_show_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        MiEditActivity editor = Robolectric.buildActivity(MiEditActivity.class, edit).setup().get();
        // button1 is the editor's save action.
        editor.findViewById(android.R.id.button1).performClick();

        // editedPath is where the editor's output went, and it must be the save folder.
        File out = new File(activity.editedPath);
        assertEquals(camera, out.getParentFile());
        assertTrue(out.length() > 0);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(out.getPath(), save.getStringExtra("extra_output"));
        // The default given here is true, so a false result proves the extra was set to false.
        assertFalse(save.getBooleanExtra("enter_from_camera", true));

        // A fresh album screen is built. Tapping position 0 fills ImageHolder, whose first entry
        // must be the new file.
        MiAlbumActivity album = Robolectric.buildActivity(MiAlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) album.findViewById(R.id.album_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(out.getPath(), ImageHolder.getImages().get(0));
    }
}
