package com.lorrivex.camera.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.ClickGuard;
import com.lorrivex.camera.main.util.StorageHelper;
import com.lorrivex.camera.stubs.MediaProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        prepare(temp);
    }

    @After
    public void tearDown() throws Exception {
        cleanUp();
    }

    /**
     * The camera screen's surroundings, shared by the camera-screen tests: the media provider,
     * storage, the permissions, memory enough to record, and the camera's frame (red on the left
     * half, blue on the right).
     */
    static void prepare(TemporaryFolder temp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forgetClicks();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        for (int x = 32; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                frame.setPixel(x, y, Color.BLUE);
            }
        }
        File png = temp.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.frame", png.getPath());
    }

    static void cleanUp() throws Exception {
        System.clearProperty("camera.frame");
        forgetClicks();
    }

    /** The click guard's memory lives as long as the process, but Robolectric restarts the clock for each test. */
    static void forgetClicks() throws Exception {
        Field lastTimes = ClickGuard.class.getDeclaredField("lastTimes");
        lastTimes.setAccessible(true);
        ((Map<?, ?>) lastTimes.get(null)).clear();
    }

    @Test
    public void openCameraFromHomeReachesTheCameraScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_open_camera).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MiMainActivity camera = Robolectric.buildActivity(MiMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.takePhotoButton.isShown());
        assertTrue(camera.findViewById(2131231161).isShown());
    }

    @Test
    public void shutterSavesTheFrameShowsItsThumbnailAndOpensTheReview() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preference_review_pictures", true).apply();
        final MiMainActivity camera = start();
        final ImageView thumbnailView = camera.findViewById(com.google.android.material.R.id.parent_matrix);
        final Object placeholder = thumbnailView.getDrawable();
        press(camera);
        final File folder = StorageHelper.getSaveDir(true);
        Intent review = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(camera).getNextStartedActivity();
            }
        });
        assertEquals(MiShowPictureActivity.class.getName(), review.getComponent().getClassName());
        File saved = new File(review.getStringExtra("saved_image_file"));
        assertEquals(folder, saved.getParentFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertRedAndBlue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertNotNull(new StorageHelper(app).getLatestMedia(false));

        Bitmap thumbnail = waitFor(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Object shown = thumbnailView.getDrawable();
                return shown != placeholder && shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            }
        });
        assertColor(Color.RED, thumbnail.getPixel(thumbnail.getWidth() / 4, thumbnail.getHeight() / 2));

        MiShowPictureActivity screen = Robolectric.buildActivity(MiShowPictureActivity.class, review).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.review_image)).getDrawable()).getBitmap();
        assertRedAndBlue(shown);
    }

    @Test
    public void selfTimerShootsOnlyAfterItsCountdown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_timer", "3").apply();
        MiMainActivity camera = start();
        final File folder = StorageHelper.getSaveDir(true);
        long pressed = System.currentTimeMillis();
        press(camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isPanelTimerActive());
        assertFalse(folder.exists() && folder.list().length > 0);
        File saved = waitFor(new Callable<File>() {
            @Override
            public File call() {
                File[] files = folder.listFiles();
                return files != null && files.length > 0 && files[0].length() > 0 ? files[0] : null;
            }
        });
        assertNotNull(saved);
        assertTrue(System.currentTimeMillis() - pressed >= 3000);
    }

    static MiMainActivity start() {
        MiMainActivity camera = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    static void press(MiMainActivity camera) {
        long now = SystemClock.uptimeMillis();
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Runs the main looper until the value appears (the capture works on its own threads). */
    static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    static void assertRedAndBlue(Bitmap picture) {
        assertColor(Color.RED, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2));
        assertColor(Color.BLUE, picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
    }

    static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
