/*
 * Checks the settings screen through its preference rows. The default camera choice must reach a
 * later camera start. Feedback opens MiFeedBackMoreActivity, whose send button starts an
 * ACTION_SENDTO intent carrying the typed text, and the privacy entry loads a bundled asset page
 * that back closes. Rows are tapped by finding the Preference by key in the fragment tagged
 * PREFERENCE_FRAGMENT and clicking its position, and each next screen is built from the intent the
 * previous one started.
 */
package com.lorrivex.camera.main.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.feedback.MiFeedBackMoreActivity;
import com.lorrivex.camera.main.privacy.MiPrivacyDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiSettingsActivityTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    /** Taps the row of the entry with the key. */
    private static void tapEntry(MiSettingsActivity settings, String key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("PREFERENCE_FRAGMENT");
        Preference entry = fragment.findPreference(key);
        ListView list = settings.findViewById(android.R.id.list);
        // populateItems makes the ListView create its rows, so performItemClick has something to
        // click.
        shadowOf(list).populateItems();
        // Rows are matched by identity with the Preference found by key; if the key has no row,
        // nothing is clicked and the test goes on without a failure here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry) shadowOf(list).performItemClick(i);
        }
        // Idling runs whatever the click posted, such as showing a dialog or starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the text on the feedback page the intent opens and sends it; the mail app's text. */
    private static String sendFeedback(Intent page, String text) {
        assertEquals(MiFeedBackMoreActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the intent its caller started, so the extras set by that caller
        // reach it.
        MiFeedBackMoreActivity feedback = Robolectric.buildActivity(MiFeedBackMoreActivity.class, page).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText(text);
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void defaultCameraChosenOnTheScreenOpensThatCamera() {
        MiMainActivity rear = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        // With no preference saved yet, the camera is expected to open on the rear side.
        assertFalse(rear.glRender.isFrontCamera);

        MiSettingsActivity settings = Robolectric.buildActivity(MiSettingsActivity.class).setup().get();
        tapEntry(settings, "preference_default_camera");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        // Picks the second choice, which the final assertion expects to select the front camera.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // the preference dismisses its dialog through a post on the dialog's window, which
        // Robolectric never attaches: close it as that post would
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A new camera activity reads the saved choice when it starts.
        MiMainActivity front = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        assertTrue(front.glRender.isFrontCamera);
    }

    @Test
    public void feedbackOpensThePageFromTheHomeScreenAndFromTheCamera() throws Exception {
        // the home screen's Settings, no camera screen running
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_open_setting).performClick();
        MiSettingsActivity settings = Robolectric.buildActivity(MiSettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        tapEntry(settings, "preference_feedback");
        assertEquals("Hello", sendFeedback(shadowOf(settings).getNextStartedActivity(), "Hello"));

        // camera, More, Settings: the camera screen opens the page
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.moreButton);
        // Entry 0 of the More menu's settings list starts the settings activity.
        CameraScreen.tap(CameraScreen.item((RecyclerView) camera.findViewById(R.id.settings_recycler_view), 0));
        settings = Robolectric.buildActivity(MiSettingsActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        tapEntry(settings, "preference_feedback");
        // On this route the feedback page is expected to be started by the camera activity, not
        // the settings activity, so the intent is read from the camera's shadow.
        assertEquals("The flash is late", sendFeedback(shadowOf(camera).getNextStartedActivity(), "The flash is late"));
        // A second round checks the camera route still works after one feedback has been sent.
        tapEntry(settings, "preference_feedback");
        assertEquals("Thanks", sendFeedback(shadowOf(camera).getNextStartedActivity(), "Thanks"));
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndBackClosesIt() {
        MiSettingsActivity settings = Robolectric.buildActivity(MiSettingsActivity.class).setup().get();
        tapEntry(settings, "preference_privacy_policy");
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(MiPrivacyDetailActivity.class.getName(), page.getComponent().getClassName());
        MiPrivacyDetailActivity privacy = Robolectric.buildActivity(MiPrivacyDetailActivity.class, page).setup().get();
        assertEquals("file:///android_asset/x_privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Only a down event is dispatched, so the page must finish on key down and through its key
        // handling, not through onBackPressed.
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(privacy.isFinishing());
    }
}
