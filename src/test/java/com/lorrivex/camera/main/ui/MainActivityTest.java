/*
 * Checks MainActivity's start-up permission flow and its buttons. A fresh start is expected to
 * request permissions with code 200, CAMERA among them. A denial then shows a PermissionDialog,
 * whose button leads to the app's system settings page, or to a new in-app request when the
 * platform says a rationale should be shown. The last test checks which screen each home button
 * starts and that back finishes the activity.
 */
package com.lorrivex.camera.main.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.ultra.micamera.permission.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshStartRequestsPermissionsAndDenialShowsSettingsDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the request instead of showing a system prompt, so its code and
        // permissions can be read back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(200, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));

        // The result is delivered by hand; shouldShowRequestPermissionRationale is still false
        // here, which is the path to the settings wording.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertEquals("Go to Setting", ((Button) dialog.findViewById(R.id.permission_grant)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.permission_message)).getText().toString()
                .contains("[Setting]"));

        // The grant button is expected to start ACTION_APPLICATION_DETAILS_SETTINGS rather than
        // request again.
        dialog.findViewById(R.id.permission_grant).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // granted in the system settings: back on the screen, the dialog closes
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // onResume is called directly to play the return from settings, and with CAMERA now
        // granted the dialog is expected to close.
        activity.onResume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedWithRationaleAsksAgainInApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a rationale due, the same grant button is expected to dismiss the dialog and
        // request CAMERA again in the app.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.permission_grant).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_open_camera).performClick();
        assertEquals("com.lorrivex.camera.main.ui.MiMainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_open_gallery).performClick();
        assertEquals("com.image.singleselector.MiAlbumActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_open_setting).performClick();
        assertEquals("com.lorrivex.camera.main.ui.MiSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back is expected to finish the activity rather than leave it in the background.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
