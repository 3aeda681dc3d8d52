/*
 * Handles taps on the beauty button. The toast and timer label are always cleared first. After
 * that ClickGuard can stop the tap; otherwise the button's selected state picks between opening
 * face mode and resetting the panel.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.lorrivex.camera.main.util.ClickGuard;

final class BeautyClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    BeautyClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // These run even for a tap the guard then blocks.
        this.activity.cancelToast();
        this.activity.hideTimerLabel();
        if (!ClickGuard.isBlocked(AppUtils.getAppPackageName())) {
            // When unselected, the popup is hidden and face mode prepared, and a relayout is posted
            // 100 ms later. When selected, the panel is reset.
            if (!this.activity.beautyButton.isSelected()) {
                this.activity.hidePopup();
                MiMainActivity.prepareFaceMode(this.activity);
                this.activity.beautyButton.postDelayed(new BeautyLayoutRunnable(this), 100L);
            } else {
                this.activity.resetPanelState();
            }

        }
    }
}
