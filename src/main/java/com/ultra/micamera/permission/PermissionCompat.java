/*
 * Wraps the support-library permission calls so they work on whole lists. isGrantedPermission
 * needs every permission granted, shouldShowRequestPermissionRationale needs any one of them, and
 * requestPermissions forwards the array unchanged.
 */
package com.ultra.micamera.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/** Runtime permission checks over a list of permissions. */
public class PermissionCompat {

    public static boolean isGrantedPermission(Context context, List<String> permissions) {
        // Stops at the first permission that isn't granted. An empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the app may still ask in-app for at least one of the permissions. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        // An empty list returns false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer comes back in the activity's onRequestPermissionsResult, tagged with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
