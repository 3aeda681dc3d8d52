/*
 * Sets up and drives the camera screen for the UI tests as a JUnit rule built on TemporaryFolder.
 * before runs ahead of each test: it clears state that outlives a single test in the process,
 * gives the device its permissions, media provider, storage, memory and camera, and writes the
 * default frame into the temporary folder. after removes the frame property and the click memory
 * before the folder itself is deleted. The static helpers start MiMainActivity, send taps, touches
 * and shutter presses, and wait by stepping the main looper's clock until a condition yields a
 * non-null value.
 */
package com.lorrivex.camera.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivex.camera.main.util.ClickGuard;
import com.lorrivex.camera.main.util.StorageHelper;
import com.lorrivex.camera.stubs.MediaProviderStandIn;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen's surroundings, a rule shared by the tests that open it: the media provider,
 * storage, the permissions, memory enough to record, no receivers of earlier tests, the camera and
 * its frame (red on the left half, blue on the right) in a temporary folder; then a start, taps and
 * waits.
 */
public class CameraScreen extends TemporaryFolder {

    @Override
    protected void before() throws Throwable {
        // The temporary folder must exist before frame calls newFile below.
        super.before();
        Application app = RuntimeEnvironment.getApplication();
        forgetClicks();
        forgetReceivers();
        device();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Builds a 64 by 48 frame. Columns 0 to 31 stay red and columns 32 to 63 turn blue, so the
        // tests can tell left from right in a saved picture.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        for (int x = 32; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                frame.setPixel(x, y, Color.BLUE);
            }
        }
        frame(frame);
    }

    @Override
    protected void after() {
        // Clears the frame path before super.after deletes the folder that holds the file, so the
        // property never names a removed file.
        System.clearProperty("camera.frame");
        forgetClicks();
        super.after();
    }

    /** The device's granted permissions, media provider, storage and camera. */
    public static void device() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission that the package info lists as requested.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        mediaProvider();
        // Registers 100000 blocks as total, free and available on external storage, so the storage
        // reports plenty of free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        addCamera();
    }

    /** Registers the media provider stand-in and puts DCIM inside external storage, as on a device. */
    public static void mediaProvider() {
        // Registered under the authority "media", the one that MediaStore URIs use, so
        // MediaStore.Images queries reach MediaProviderStandIn.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The device's camera "0", a FULL-level camera, which Robolectric's CameraManager lacks. */
    public static void addCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The hardware level is the only characteristic set on this camera.
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", characteristics);
    }

    /** Makes the picture the frame the camera delivers. */
    public void frame(Bitmap frame) throws IOException {
        File png = newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is passed on through the camera.frame system property, which after clears
        // again.
        System.setProperty("camera.frame", png.getPath());
    }

    /** The click guard's memory lives as long as the process, but Robolectric restarts the clock for each test. */
    static void forgetClicks() {
        try {
            // Reflection reaches the private static map lastTimes. Clearing it lets a repeated tap
            // on the same view count even though the clock has not moved.
            Field lastTimes = ClickGuard.class.getDeclaredField("lastTimes");
            lastTimes.setAccessible(true);
            ((Map<?, ?>) lastTimes.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or changes type, the test fails here instead of leaving old
            // click times in place.
            throw new AssertionError(e);
        }
    }

    /**
     * The local broadcast manager also lives as long as the process: the screens earlier tests
     * left open would still receive this test's broadcasts.
     */
    private static void forgetReceivers() throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With mInstance set to null, the next LocalBroadcastManager.getInstance call builds a
        // fresh manager with no registered receivers.
        instance.set(null, null);
    }

    static MiMainActivity start() {
        // setup takes the activity through create, start and resume; idling the looper afterwards
        // runs whatever those steps posted.
        MiMainActivity camera = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** A tap; the click guard's memory is cleared first, as Robolectric's clock stands still. */
    static void tap(View view) {
        forgetClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view, given to the window: it reaches what lies there on screen. */
    static void touch(MiMainActivity camera, View view) {
        forgetClicks();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Computes the view's centre in window coordinates; the decor view hit-tests that point
        // the way it would a real finger.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = camera.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, so the pair reads as a short
        // tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the camera screen's background setup has unpacked the bundled effect packs. */
    static void waitForPacks(final MiMainActivity camera) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The flag reads as true while it is absent. Returning null keeps waitFor polling
                // until the flag is stored as false.
                return PreferenceManager.getDefaultSharedPreferences(camera).getBoolean("need_to_refresh_local_effect", true) ? null : true;
            }
        });
    }

    /** A press of the shutter; the click guard's memory is cleared first, as for a tap. */
    static void press(MiMainActivity camera) {
        forgetClicks();
        shutter(camera, MotionEvent.ACTION_DOWN);
        shutter(camera, MotionEvent.ACTION_UP);
    }

    /** The finger on the shutter (MotionEvent.ACTION_DOWN) or off it (ACTION_UP). */
    static void shutter(MiMainActivity camera, int action) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the shutter button at (10, 10) in the button's own
        // coordinates, not through the window, so views covering the button do not matter. Down
        // and up are separate calls so that a test can hold the shutter between them.
        camera.takePhotoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    static View item(RecyclerView list, int position) {
        // Lays the list out at 1080 wide and at most 1920 tall so its view holders get bound. A
        // position outside that layout has no holder and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, until the value appears (captures and
     * saves also use their own threads).
     */
    static <T> T waitFor(Callable<T> value) throws Exception {
        // Runs at most 100 steps, each 100 ms of looper clock followed by 100 ms of real sleep:
        // about 10 s of each before timing out. The real sleep gives the capture and save threads
        // time to run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.call();
            // Null means "not yet"; any other value, even Boolean false, ends the wait. That is
            // why callers return true or null.
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the save folder holds a written file, and returns the first. */
    static File waitForSaved() throws Exception {
        final File folder = StorageHelper.getSaveDir(true);
        return waitFor(new Callable<File>() {
            @Override
            public File call() {
                File[] files = folder.listFiles();
                // Only a file with nonzero length counts, so a file that has been created but is
                // still empty is not returned.
                return files != null && files.length > 0 && files[0].length() > 0 ? files[0] : null;
            }
        });
    }

    /** Waits for the next screen the camera screen starts, and returns its intent. */
    static Intent waitForStarted(final MiMainActivity camera) throws Exception {
        return waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                // getNextStartedActivity returns null until the screen starts another activity,
                // and it removes the intent it returns from the queue.
                return shadowOf(camera).getNextStartedActivity();
            }
        });
    }

    static void assertColor(int expected, int actual) {
        // Each of red, green and blue may differ by up to 39, so colours that went through JPEG
        // encoding or scaling still match. The failure message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
