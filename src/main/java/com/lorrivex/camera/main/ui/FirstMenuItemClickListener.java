/*
 * Handles the UHD entry of MiMainActivity's video size popup. It closes the popup, makes the mode
 * button, size icons and labels show UHD as chosen, and stores video_size_uhd as the rear camera
 * size. It then asks the activity to apply the size through refreshVideoSize.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

final class FirstMenuItemClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    FirstMenuItemClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Selects UHD. Its icon takes the selected drawable and its label turns yellow, while
        // the other labels are white. Only the rear camera size is written, whichever camera is
        // active.
        this.activity.popupLayout.setVisibility(View.GONE);
        this.activity.modeButton.setImageResource(R.drawable.ifvga_white_selected);
        // Only the top icon takes its selected drawable. The other four go back to their selector
        // drawables so that an earlier choice no longer looks selected.
        this.activity.sizeIconTop.setImageResource(R.drawable.resolution_uhd_white_selected);
        this.activity.sizeIconSecond.setImageResource(R.drawable.resolution_fhd_white_selector);
        this.activity.sizeIconFourth.setImageResource(R.drawable.resolution_1_1_white_selector);
        this.activity.sizeIconThird.setImageResource(R.drawable.resolution_hd_white_selector);
        this.activity.sizeIconFifth.setImageResource(R.drawable.resolution_vga_white_selector);
        this.activity.uhdLabel.setTextColor(Color.YELLOW);
        this.activity.fhdLabel.setTextColor(Color.WHITE);
        this.activity.hdLabel.setTextColor(Color.WHITE);
        this.activity.oneToOneLabel.setTextColor(Color.WHITE);
        this.activity.vgaLabel.setTextColor(Color.WHITE);
        // The change flag goes through the application context and the size through the activity.
        // Both resolve to the same default preferences file, and apply() writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        // fastSwitching is cleared before refreshVideoSize runs.
        this.activity.fastSwitching = false;
        // refreshVideoSize is static and takes the activity as its argument; the front camera's
        // stored size is left as it was.
        MiMainActivity.refreshVideoSize(this.activity);
    }
}
