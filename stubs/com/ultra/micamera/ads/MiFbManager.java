// Stand-in for the ad service (Facebook Audience Network / AdMob wrapper). It shows no ad:
// ShowAndNext starts the activity it names, ShowExitAds finishes the caller, the rest do nothing.
package com.ultra.micamera.ads;

import android.app.Activity;
import android.content.Intent;

public class MiFbManager {

    public static void showNativeWithNameView(Activity activity, String placementId, String unitId, String containerName) {
    }

    public static void ShowFullAds(Activity activity, String placementId, String unitId) {
    }

    public static void ShowAndNext(Activity activity, String placementId, String unitId, String className, int flag) {
        activity.startActivity(new Intent().setClassName(activity, className));
    }

    public static void ShowExitAds(Activity activity, String placementId, String unitId, String containerName) {
        activity.finish();
    }
}
