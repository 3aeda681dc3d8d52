package com.lorrivex.camera.main.ui;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiSettingsActivityTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void defaultCameraChosenOnTheScreenOpensThatCamera() {
        MiMainActivity rear = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        assertFalse(rear.glRender.isFrontCamera);

        MiSettingsActivity settings = Robolectric.buildActivity(MiSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("PREFERENCE_FRAGMENT");
        ListPreference defaultCamera = (ListPreference) fragment.findPreference("preference_default_camera");
        ListView list = settings.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == defaultCamera) row = i;
        }
        shadowOf(list).performItemClick(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // the preference dismisses its dialog through a post on the dialog's window, which
        // Robolectric never attaches: close it as that post would
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        MiMainActivity front = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        assertTrue(front.glRender.isFrontCamera);
    }
}
