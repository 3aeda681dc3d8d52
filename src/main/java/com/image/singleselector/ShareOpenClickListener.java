/*
 * Opens the share panel. It hides the ad that ShareCloseClickListener later restores, and both
 * listeners keep to the shared 500 ms lastClickTime gate.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.PackageFlags;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the share panel. It hides the ad view under the same conditions the close listener uses to
 * restore it, then slides the panel from its own height to 0 over 350 ms.
 */
final class ShareOpenClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    ShareOpenClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (System.currentTimeMillis() - activity.lastClickTime <= 500L) {
            return;
        }
        // Ad views are touched only when both preference flags are false; if either is set, no
        // view is hidden here.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            // HwCamera builds touch neither view. S10Camera builds hide s10AdView, and every other
            // build hides adView.
            if (!PackageFlags.isHwCamera(activity.getPackageName())) {
                if (!PackageFlags.isS10Camera(activity.getPackageName())) {
                    // When adClosed is true, the ad view is left as it is.
                    if (!activity.adClosed) {
                        if (activity.adView != null) {
                            activity.adView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!activity.adClosed) {
                        if (activity.s10AdView != null) {
                            activity.s10AdView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The panel is made visible before the animator starts, so the slide can be seen. For
        // example, a 300 px panel starts 300 px below its place and rises to 0.
        activity.sharePanel.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(activity, "gallery_click_share");
        // getHeight returns the height from the last layout pass, not from the setVisibility call
        // above. A panel never laid out reports 0 and appears without sliding.
        ObjectAnimator openPanelAnimator = ObjectAnimator.ofFloat(activity.sharePanel,"translationY",activity.sharePanel.getHeight(),0);
        openPanelAnimator.setDuration(350);
        openPanelAnimator.start();
        // The stamp is set after the animation starts, which blocks all buttons, the close button
        // included, for 500 ms.
        activity.lastClickTime = System.currentTimeMillis();
    }
}
