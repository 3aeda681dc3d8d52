/*
 * Tests the version check of the job service and of the pre-Lollipop service against a local
 * UpdateServerStandIn. setUp starts that server, points the "update.url" system property at it and
 * records the first start as two hours ago. Each test sets the server's reply, runs a check and
 * waits for notification id 2. A reply with an update flag, a higher version code and a time
 * already passed posts a notification. Its tap starts the service again, and the service then
 * opens the app's store page. tearDown stops the server and clears the property.
 */
package com.lorrivex.camera.main.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.AppUtils;
import com.lorrivex.camera.stubs.UpdateServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * The store page the tap must open: a market URI carrying the app's package name.
     */
    private static final String STORE = "market://details?id=com.ultra.miui12.camera.for.xiaomi";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private UpdateServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServerStandIn(0);
        // Points update requests at the local server through the update.url property.
        System.setProperty("update.url", server.url());
        // The first start was two hours ago.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_start_service", false)
                .putLong("first_start_time", System.currentTimeMillis() - 2 * 3600000L).apply();
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps later tests from reaching this
        // test's server.
        server.stop();
        System.clearProperty("update.url");
    }

    /** Runs the version job and waits up to the given time for notification 2. */
    private Notification check(long waitMs) throws InterruptedException {
        // Each call sets up a fresh job service and starts it with null job parameters.
        Robolectric.setupService(MiVersionUpdateJobService.class).onStartJob(null);
        return await(waitMs);
    }

    private Notification await(long waitMs) throws InterruptedException {
        // Wall-clock wait that idles the main looper every 10 ms so posted callbacks run. It ends
        // early once notification 2 exists and returns null on timeout, which is what the negative
        // cases expect.
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end
                && shadowOf(manager).getNotification(2) == null; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getNotification(2);
    }

    /** Starts the service the notification's tap starts and returns the activity it opens. */
    private Intent tap(Notification notification, Class<? extends Service> service) {
        // The content intent is read from the PendingIntent's saved intent, and it must target the
        // service itself rather than the store.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // Starting the service with that intent is what opens the store; the activity it starts is
        // then read from the application.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void higherVersionAfterTheUpdateTimePostsNotificationWhoseTapOpensTheStore() throws Exception {
        // 3600 s is below the 7200 s since the first start set in setUp, and the version code is
        // one above the installed one.
        server.setReply(true, 3600, AppUtils.getAppVersionCode() + 1);
        Notification notification = check(5000);
        assertNotNull(notification);
        assertEquals("A new version was found, please upgrade>>",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent store = tap(notification, MiVersionUpdateJobService.class);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // The store intent is limited to the com.android.vending package, so only that app handles
        // it.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void noNotificationForAnEqualVersionNoUpdateAnUnpassedTimeOrNoServer() throws Exception {
        // Four replies that must not notify, each checked by a fresh job run: an equal version, an
        // update flag of false, a time of 3 × 3600 = 10,800 s (beyond the two hours elapsed), and
        // no server at all. No run here posts notification 2, so one null cannot hide a later
        // result.
        server.setReply(true, 0, AppUtils.getAppVersionCode());
        assertNull(check(1000));
        server.setReply(false, 0, AppUtils.getAppVersionCode() + 1);
        assertNull(check(1000));
        server.setReply(true, 3 * 3600, AppUtils.getAppVersionCode() + 1);
        assertNull(check(1000));
        // With the server stopped the request fails, and a failed check must post nothing.
        server.stop();
        server.setReply(true, 0, AppUtils.getAppVersionCode() + 1);
        assertNull(check(1000));
    }

    @Test
    public void theServiceBelowLollipopPostsTheSameNotification() throws Exception {
        server.setReply(true, 3600, AppUtils.getAppVersionCode() + 1);
        // The pre-Lollipop service picks the version check from the "version" action.
        Intent start = new Intent(app, MiUpdateService.class).setAction("version");
        Robolectric.buildService(MiUpdateService.class, start).create().startCommand(0, 1);
        Notification notification = await(5000);
        assertNotNull(notification);
        // Its notification's tap starts MiUpdateService, which opens the same store page.
        assertEquals(STORE, tap(notification, MiUpdateService.class).getDataString());
    }

    @Test
    public void aStartWithoutAJobChecksAndFinishesNoJob() throws Exception {
        server.setReply(true, 3600, AppUtils.getAppVersionCode() + 1);
        Intent start = new Intent(app, MiVersionUpdateJobService.class).setAction("version");
        // Started as a plain service with the "version" action and no job parameters, the job
        // service still checks and notifies.
        MiVersionUpdateJobService service = Robolectric.buildService(MiVersionUpdateJobService.class, start).create().startCommand(0, 1).get();
        assertNotNull(await(5000));
        // No job was started, so the service must not report a job as finished.
        assertEquals(false, shadowOf(service).getIsJobFinished());
    }
}
