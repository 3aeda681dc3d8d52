// Stand-in for blankj utilcode's PermissionUtils: it asks for the missing permissions of the named
// groups from its own see-through activity.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {
    /** Asked first when a permission needs its rationale shown. */
    public OnRationaleListener rationaleListener;
    /** Told the permanently denied permissions when any is denied. */
    public DeniedCallback deniedCallback;
    /** Styles the asking activity. */
    public ThemeCallback themeCallback;

    private final List<String> permissions = new ArrayList<>();
    private static PermissionUtils pending;

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            /** Goes on with the request. */
            void again();
        }
    }

    public interface DeniedCallback {
        void onDenied(List<String> permissionsDeniedForever);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    private PermissionUtils(String... groups) {
        for (String group : groups) {
            switch (group) {
                case "android.permission-group.CAMERA":
                    permissions.add(Manifest.permission.CAMERA);
                    break;
                case "android.permission-group.STORAGE":
                    permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    break;
                case "android.permission-group.MICROPHONE":
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    break;
                default:
                    permissions.add(group);
            }
        }
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not granted yet; does nothing when all are. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        // When all are granted it returns without calling anything; utilcode's request instead
        // reports them as granted to its callback.
        if (missing.isEmpty()) {
            return;
        }
        permissions.retainAll(missing);
        pending = this;
        Utils.getApp().startActivity(new Intent(Utils.getApp(), PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class PermissionActivity extends Activity {
        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            request = pending;
            pending = null;
            if (request == null) {
                finish();
                return;
            }
            if (request.themeCallback != null) {
                request.themeCallback.onActivityCreate(this);
            }
            final String[] asked = request.permissions.toArray(new String[0]);
            boolean rationale = false;
            for (String permission : asked) {
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
            if (rationale && request.rationaleListener != null) {
                request.rationaleListener.rationale(() -> ActivityCompat.requestPermissions(this, asked, 1));
            } else {
                ActivityCompat.requestPermissions(this, asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, asked[i])) {
                        deniedForever.add(asked[i]);
                    }
                }
            }
            finish();
            if (!denied.isEmpty() && request.deniedCallback != null) {
                // Only the permanently denied list is passed, and nothing is called on a grant;
                // utilcode's callbacks also get the whole denied list and a granted call.
                request.deniedCallback.onDenied(deniedForever);
            }
        }
    }
}
