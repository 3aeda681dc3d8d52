/*
 * Each nested class is a DialogInterface.OnClickListener for one button of the camera or
 * microphone dialog. Both confirm buttons open this app's details page in the system settings.
 * Cancelling the camera dialog dismisses it and finishes the activity, while cancelling the
 * microphone dialog only dismisses it.
 */
package com.lorrivex.camera.main.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Buttons of the dialogs shown when the camera or microphone permission was denied for good.
 */
public final class PermissionDialogs {

    private PermissionDialogs() {
    }

    /** Opens this app's page in the system settings, where the permission can be granted. */
    static void openAppSettings(DialogInterface dialog) {
        // The dialog must be a Dialog because its context is taken through a cast; any other
        // DialogInterface throws a ClassCastException.
        Context context = ((Dialog) dialog).getContext();
        // The package URI built from the app's own package name tells the details screen which app
        // to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the intent start from a context that need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class CameraConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings(dialog);
        }
    }

    /** Without the camera the screen cannot work, so cancelling closes it. */
    public static class CameraCancelListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        public CameraCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed before the activity that showed it finishes.
            dialog.dismiss();
            activity.finish();
        }
    }

    public static class AudioConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings(dialog);
        }
    }

    public static class AudioCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
