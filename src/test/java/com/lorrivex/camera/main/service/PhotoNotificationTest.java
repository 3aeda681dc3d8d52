/*
 * Tests the daily photo notification posted by the job service and by the pre-Lollipop service.
 * The tests move the device clock with localTime, insert MediaStore rows for save-folder photos
 * with date_added set some days back, run the service and read notification id 1. In the evening
 * window, photos added today are counted into "N New photo(s) of today >>", older photos are not
 * counted, and the notification is posted at most once a day; its tap opens MiAlbumActivity.
 * Outside the window, or without photos of today, nothing is posted. tearDown restores the default
 * zone that localTime replaces.
 */
package com.lorrivex.camera.main.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.MiAlbumActivity;
import com.lorrivex.camera.main.ui.MiMainActivity;
import com.lorrivex.camera.main.util.StorageHelper;
import com.lorrivex.camera.main.ui.CameraScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured when the test object is built, before any test changes the zone, so tearDown can
     * put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        CameraScreen.mediaProvider();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The device's local time becomes half past the given hour (the services read the default zone). */
    static void localTime(int hour) {
        long day = 24 * 3600000L;
        // now % day is the milliseconds since UTC midnight. The gap to hour:30 is taken modulo one
        // day and then mapped into (-12 h, +12 h]. Example: at 10:00 UTC with hour 21, 77,400,000
        // − 36,000,000 = 41,400,000 ms, an offset of +11:30 giving 21:30. At 08:00 UTC the raw
        // 48,600,000 exceeds half a day and becomes −37,800,000, an offset of −10:30 giving 21:30
        // of the previous day.
        long offset = Math.floorMod(hour * 3600000L + 1800000L - System.currentTimeMillis() % day, day);
        // SimpleTimeZone with only an offset has no DST rules. Half past the hour leaves thirty
        // minutes either side, so a run of a few seconds stays inside the chosen hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "local"));
    }

    /** A photo of the save folder in the media provider, added the given number of days ago. */
    private void photo(String name, int daysAgo) {
        ContentValues values = new ContentValues();
        values.put("_data", new StorageHelper(app).getPictureFile(name).getPath());
        // date_added is in seconds, so now is divided by 1000 and each day back subtracts 86,400
        // s; 0 means added just now.
        values.put("date_added", System.currentTimeMillis() / 1000L - daysAgo * 86400L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The days back to today's month and day a year ago (after localTime, whose zone has no DST). */
    private static int yearAgo() {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -1);
        // The calendar subtracts one year in the default zone, so the whole-day difference is 365,
        // or 366 when a 29 February lies in between.
        return (int) ((System.currentTimeMillis() - then.getTimeInMillis()) / 86400000L);
    }

    /** Runs the photo job to its end and returns notification 1, if posted. */
    private Notification runJob() throws InterruptedException {
        MiNotificationJobService service = Robolectric.setupService(MiNotificationJobService.class);
        // onStartJob receives null parameters, and the job must cope with that.
        service.onStartJob(null);
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper on each pass so
        // callbacks posted to the main thread run. It stops early once the shadow reports the job
        // finished.
        for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A job that never finished fails here, instead of returning a null that would look like
        // no notification.
        assertEquals(true, shadowOf(service).getIsJobFinished());
        // Destroys this instance so the next run starts from a fresh service.
        service.onDestroy();
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void eveningWithPhotosOfTodayPostsTheCountOnceAndItsTapOpensTheAlbum() throws Exception {
        // 21:30 lies in the posting window.
        localTime(21);
        photo("IMG_1.jpg", 0);
        photo("IMG_2.jpg", 0);
        // Yesterday's photo and the one from a year ago are in the provider but not counted, so
        // the text says 2.
        photo("IMG_0.jpg", 1);
        photo("IMG_9.jpg", yearAgo());

        Notification notification = runJob();
        assertNotNull(notification);
        assertEquals("2 New photos of today >>", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send() fires the PendingIntent; Robolectric records the activity it starts on the
        // application.
        notification.contentIntent.send();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(MiAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("notification", album.getStringExtra("notification"));

        // Cancelling removes the notification first, so a null from the second run means the job
        // declined to post again the same day, not a leftover notification.
        manager.cancelAll();
        assertNull(runJob());
    }

    @Test
    public void noNotificationOutsideTheWindowOrWithoutPhotosOfToday() throws Exception {
        // At 22:30 with only yesterday's photo, being in the window is not enough and nothing is
        // posted.
        localTime(22);
        photo("IMG_0.jpg", 1);
        assertNull(runJob());

        photo("IMG_1.jpg", 0);
        // Even with a photo of today, 15:30 and 9:30 both lie outside the window.
        localTime(15);
        assertNull(runJob());
        localTime(9);
        assertNull(runJob());
    }

    @Test
    public void afterTwoJobRunsTheBackBroadcastStartsTheMainScreenOnce() {
        // Two create/destroy cycles of the job service, then one broadcast. MiMainActivity must be
        // started exactly once; a second started activity would mean the broadcast was answered
        // twice.
        Robolectric.buildService(MiNotificationJobService.class).create().destroy();
        Robolectric.buildService(MiNotificationJobService.class).create().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("start_main_activity"));
        // Local broadcasts are delivered through the main looper, so it must be idled before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MiMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServiceBelowLollipopPostsTheSameNotificationInTheWindow() throws Exception {
        localTime(21);
        photo("IMG_1.jpg", 0);
        photo("IMG_9.jpg", yearAgo());
        // The pre-Lollipop service runs without a job, so the loop below polls for notification 1
        // itself, for about 5 s.
        ServiceController<MiNotificationService> controller = Robolectric.buildService(MiNotificationService.class).create().startCommand(0, 1);
        for (int i = 0; i < 500 && shadowOf(manager).getNotification(1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = shadowOf(manager).getNotification(1);
        // With a single photo the text uses the singular form.
        assertEquals("1 New photo of today >>", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A later check, after the window, clears the sent flag for the next day.
        localTime(15);
        // At 15:30, advancing the looper by 30 minutes lets the service's next scheduled check run
        // outside the window. The default of true makes a missing key fail as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_send_notification", true));
        controller.destroy();
    }
}
