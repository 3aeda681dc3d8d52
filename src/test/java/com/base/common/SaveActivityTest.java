/*
 * Robolectric tests of SaveActivity, each built with extras naming a small JPEG in a temporary
 * folder. They check that the preview loads and that the generic share goes through a chooser
 * whose stream is a media-provider URI registered for that file. They also check that a share
 * target that isn't installed only shows a toast, and that sharing with no picture gives the error
 * toast.
 */
package com.base.common;

import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.lorrivex.camera.stubs.MediaProviderStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File picture;

    @Before
    public void setUp() throws Exception {
        // Registers MediaProviderStandIn under the "media" authority before each test, so
        // MediaStore inserts and queries made by the activity reach it.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        picture = folder.newFile("IMG_edit.jpg");
        // Writes a real 8x6 black JPEG, so decoding the picture succeeds.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", picture);
    }

    private SaveActivity open() {
        // Uses the same extra keys the editor sends to the save page, as checked in
        // MiImageShowActivityTest.
        Intent intent = new Intent().putExtra("extra_output", picture.getPath()).putExtra("enter_from_camera", false);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePictureAndMoreSharesItThroughTheChooser() throws Exception {
        SaveActivity activity = open();
        ImageView profile = activity.findViewById(R.id.profile_image);
        // The picture loads asynchronously. The loop polls up to 100 times, sleeping 20 ms of real
        // time and then draining the main looper, so it waits about 2 s at most.
        for (int i = 0; i < 100 && profile.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(profile.getDrawable());

        activity.findViewById(R.id.more_share).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would return
        // null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The prefix shows that the share uses a media-store id URI rather than a file path.
        assertTrue(stream.toString().startsWith("content://media/external/images/media/"));
        // the picture was registered with the media provider under that id
        try (Cursor cursor = activity.getContentResolver().query(stream, new String[]{"_data"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(picture.getAbsolutePath(), cursor.getString(0));
        }
    }

    @Test
    public void aNamedAppThatIsNotInstalledGivesItsToast() {
        SaveActivity activity = open();
        // The test environment has no apps installed, so this named share button ends in the toast
        // and starts nothing.
        activity.findViewById(R.id.instagram).performClick();
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreShareWithNoPictureGivesTheErrorToast() {
        // Built with no extras at all, so the activity has no picture path.
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        activity.findViewById(R.id.more_share).performClick();
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
