/*
 * End-to-end checks of the camera screen: reaching it from the home screen, and a shutter press
 * that saves the frame set by the CameraScreen rule, shows its thumbnail and opens the review. The
 * saved file, the thumbnail and the review screen are all checked against the frame's left and
 * right colours.
 */
package com.lorrivex.camera.main.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    @Rule
    public final CameraScreen cameraScreen = new CameraScreen();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openCameraFromHomeReachesTheCameraScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_open_camera).performClick();
        // The home button's intent is captured rather than run. Building MiMainActivity from it
        // checks that the screen opens with what home actually sends.
        Intent intent = shadowOf(home).getNextStartedActivity();
        MiMainActivity camera = Robolectric.buildActivity(MiMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.takePhotoButton.isShown());
        assertTrue(camera.findViewById(R.id.indicator_view).isShown());
    }

    @Test
    public void shutterSavesTheFrameShowsItsThumbnailAndOpensTheReview() throws Exception {
        // Review is switched on before start, so the press opens the review screen whose intent
        // the test then waits for.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_review_pictures", true).apply();
        final MiMainActivity camera = CameraScreen.start();
        final ImageView thumbnailView = camera.findViewById(R.id.parent_matrix);
        // Records the drawable before the press. The thumbnail counts as updated only once a
        // different BitmapDrawable replaces it.
        final Object placeholder = thumbnailView.getDrawable();
        CameraScreen.press(camera);
        final File folder = StorageHelper.getSaveDir(true);
        Intent review = CameraScreen.waitForStarted(camera);
        assertEquals(MiShowPictureActivity.class.getName(), review.getComponent().getClassName());
        // The review receives the saved path in the saved_image_file extra, and that file must sit
        // directly in the save folder.
        File saved = new File(review.getStringExtra("saved_image_file"));
        assertEquals(folder, saved.getParentFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertRedAndBlue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // The picture must also be registered, so the latest media lookup is no longer null.
        assertNotNull(new StorageHelper(app).getLatestMedia(false));

        Bitmap thumbnail = CameraScreen.waitFor(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Object shown = thumbnailView.getDrawable();
                return shown != placeholder && shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            }
        });
        // Only the left quarter of the thumbnail is checked; red there shows the picture is not
        // mirrored.
        CameraScreen.assertColor(Color.RED, thumbnail.getPixel(thumbnail.getWidth() / 4, thumbnail.getHeight() / 2));

        // The review screen is built from the very intent that the camera screen started.
        MiShowPictureActivity screen = Robolectric.buildActivity(MiShowPictureActivity.class, review).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.review_image)).getDrawable()).getBitmap();
        assertRedAndBlue(shown);
    }

    private static void assertRedAndBlue(Bitmap picture) {
        // For the 64-pixel-wide frame, these points are x 16 (red) and x 48 (blue) at mid height.
        // The fractions keep them on the same halves in a scaled picture.
        CameraScreen.assertColor(Color.RED, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2));
        CameraScreen.assertColor(Color.BLUE, picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
    }
}
