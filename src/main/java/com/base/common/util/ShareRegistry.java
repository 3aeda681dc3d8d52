/*
 * Static share state: shareApps and homeMode are public fields that other code sets and reads.
 * loadShareApps builds a new list each time by asking the PackageManager which activities accept
 * an image ACTION_SEND.
 */
package com.base.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.base.common.ShareApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps a picture can be shared to, and the share pages' settings.
 */
public class ShareRegistry {
    public static List<ShareApp> shareApps;
    /** The "com.camera.x" build's save page shows a home icon instead of the camera icon. */
    public static boolean homeMode;

    /** The apps that take an image/* ACTION_SEND. */
    public static List<ShareApp> loadShareApps(Context context) {
        // Each call returns a new list, and the shareApps field is not changed here.
        List<ShareApp> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = context.getPackageManager();
        // A flags value of 0 applies no extra filter. An app with several matching activities gets
        // one entry per activity, so package names can repeat in the result.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ShareApp app = new ShareApp();
            app.packageName = info.activityInfo.packageName;
            apps.add(app);
        }
        return apps;
    }

    /** Whether the app saves into DCIM/Camera (true) or into its own DCIM folder. */
    public static boolean useCameraFolder() {
        return true;
    }
}
