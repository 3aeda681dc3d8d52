/*
 * Handles the VGA entry of MiMainActivity's video size popup. It closes the popup, makes the mode
 * button, size icons and labels show VGA as chosen, and stores video_size_vga for whichever camera
 * is active. It then asks the activity to apply the new size through refreshVideoSize.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

final class FifthMenuItemClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    FifthMenuItemClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Selects VGA. Its icon takes the selected drawable and its label turns yellow, while
        // the other four labels are white.
        this.activity.popupLayout.setVisibility(View.GONE);
        // Only the fifth size icon takes its selected drawable. The other four go back to their
        // selector drawables so that an earlier choice no longer looks selected.
        this.activity.modeButton.setImageResource(R.drawable.ivga_white_selected);
        this.activity.sizeIconTop.setImageResource(R.drawable.resolution_uhd_white_selector);
        this.activity.sizeIconSecond.setImageResource(R.drawable.resolution_fhd_white_selector);
        this.activity.sizeIconFourth.setImageResource(R.drawable.resolution_1_1_white_selector);
        this.activity.sizeIconThird.setImageResource(R.drawable.resolution_hd_white_selector);
        this.activity.sizeIconFifth.setImageResource(R.drawable.resolution_vga_white_selected);
        this.activity.uhdLabel.setTextColor(Color.WHITE);
        this.activity.fhdLabel.setTextColor(Color.WHITE);
        this.activity.hdLabel.setTextColor(Color.WHITE);
        this.activity.oneToOneLabel.setTextColor(Color.WHITE);
        this.activity.vgaLabel.setTextColor(Color.YELLOW);
        // glRender.isFrontCamera decides whether the front or the rear keys are written. Each
        // side gets its own change flag and stored size, and the other side is left untouched.
        if (this.activity.glRender.isFrontCamera) {
            // The change flag is written through the application instance and the size through the
            // activity. Both use the default preferences, and apply() saves them asynchronously
            // while the in-memory values update at once.
            PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_vga").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
        }
        // fastSwitching is cleared before refreshVideoSize runs, and both preference writes are
        // already queued by then.
        this.activity.fastSwitching = false;
        // refreshVideoSize is static and takes the activity as its argument.
        MiMainActivity.refreshVideoSize(this.activity);
    }
}
