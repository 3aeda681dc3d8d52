/*
 * Static counters and flags that every screen reads and writes, plus a helper that passes the
 * activity and two interstitial ids to MiFbManager.ShowFullAds.
 */
package com.base.common.util;

import android.app.Activity;

/**
 * Counts the visits of the save page between two full-screen ads.
 */
public class AdCounter {
    public static int count;
    public static boolean isShown;
    public static boolean isLoaded;

    public static void showAd(Activity activity) {
        com.ultra.micamera.ads.MiFbManager.ShowFullAds(activity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }
}
