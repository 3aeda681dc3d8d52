/*
 * Refreshes the menu adapter, hides the scrollable view, then lifts the scroll layout by an amount
 * chosen from the activity's static aspectRatio.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.R;

/**
 * Hides the scrollable view and lifts the scroll layout at once, since duration 0 means no visible
 * animation.
 */
final class ScrollLayoutRunnable
    implements Runnable {


    ScrollLayoutRunnable(MiMainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        activity.menuAdapter.notifyDataSetChanged();
        // Above 1.9 the lift is the take-photo button height times 2.7, rounded, so a 100 px
        // button gives -270; both ranges above 1.9 do the same thing.
        if (MiMainActivity.aspectRatio > 2.05D) {
            activity.findViewById(R.id.scrollable).setVisibility(View.GONE);
            activity.findViewById(R.id.scroll_layout).animate().translationY(-Math.round((float)(activity.takePhotoButton.getHeight()) * 2.7F)).setDuration(0L).start();
            return;
        }
        if (MiMainActivity.aspectRatio > 1.9D && MiMainActivity.aspectRatio <= 2.05D) {
            activity.findViewById(R.id.scrollable).setVisibility(View.GONE);
            activity.findViewById(R.id.scroll_layout).animate().translationY(-Math.round((float)(activity.takePhotoButton.getHeight()) * 2.7F)).setDuration(0L).start();
            return;
        } else {
            // Ratios of 1.9 or less, and NaN since its comparisons are false, lift by a fixed 180
            // dp converted to pixels.
            activity.findViewById(R.id.scrollable).setVisibility(View.GONE);
            activity.findViewById(R.id.scroll_layout).animate().translationY(-com.image.singleselector.util.DensityUtil.dpToPx(activity, 180F)).setDuration(0L).start();
            return;
        }
    }
    final MiMainActivity activity;
}
