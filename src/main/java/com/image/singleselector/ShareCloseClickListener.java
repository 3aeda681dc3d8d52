/*
 * Closes the share panel. It shares sharePanel, adView, s10AdView, adClosed and lastClickTime with
 * ShareOpenClickListener, so the two must change those fields in matching ways.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.PackageFlags;

/**
 * Close button of the share panel. It slides the panel down by its own height over 350 ms, then
 * hides it and shows the ad view that the opening listener hid.
 */
final class ShareCloseClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    ShareCloseClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A tap within 500 ms of any handled button is ignored, so a double tap cannot restart the
        // slide halfway.
        if (System.currentTimeMillis() - activity.lastClickTime <= 500L) {
            return;
        }
        // getHeight comes from the last layout pass. For a 300 px panel, translationY runs from 0
        // to 300, which puts it fully below its resting place.
        ObjectAnimator closePanelAnimator = ObjectAnimator.ofFloat(activity.sharePanel,"translationY",0,activity.sharePanel.getHeight());
        closePanelAnimator.setDuration(350);
        closePanelAnimator.start();
        // The listener is added after start() and is still called, because a 350 ms animation
        // cannot end before this click handler returns.
        closePanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only after the slide, so the panel stays visible while it moves.
                // translationY stays at the height, and the open listener starts from that same
                // height.
                activity.sharePanel.setVisibility(View.GONE);
                // The ad returns only if neither "is_remove_ad" nor "is_prime_month" is set and
                // adClosed is false. HwCamera builds show no ad here, and S10Camera builds use
                // s10AdView. These conditions must stay the same as in the opening listener, or an
                // ad can be left hidden or shown twice.
                if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                    if (!PackageFlags.isHwCamera(activity.getPackageName())) {
                        if (!PackageFlags.isS10Camera(activity.getPackageName())) {
                            if (!activity.adClosed) {
                                if (activity.adView != null) {
                                    activity.adView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (!activity.adClosed) {
                                if (activity.s10AdView != null) {
                                    activity.s10AdView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The stamp marks the tap, not the end of the animation, so other buttons are blocked for
        // 500 ms from the tap.
        activity.lastClickTime = System.currentTimeMillis();
    }
}
