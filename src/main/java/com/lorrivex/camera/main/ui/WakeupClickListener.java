/*
 * Wakes the camera screen on a tap in two independent steps. The controller's camera parameters
 * are resumed, and then, when ClickGuard allows it, the activity's idle state is reset and an
 * analytics event is logged.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

final class WakeupClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    WakeupClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CameraParams params;
        // Camera params are resumed only when both the controller and its params exist. This
        // happens even when ClickGuard skips the rest.
        if (!(this.activity.cameraController == null || (params = this.activity.cameraController.cameraParams) == null)) {
            params.resume();
        }
        // Unless ClickGuard.isBlocked says otherwise, the click hides the countdown, removes
        // pending message 273 from sleepHandler, records the time and logs the "main_click_wakeup"
        // event.
        if (!ClickGuard.isBlocked(this.activity.cacheDirPath)) {
            this.activity.actionText.setVisibility(View.GONE);
            this.activity.sleepHandler.removeMessages(273);
            this.activity.lastActivityTime = System.currentTimeMillis();
            MobclickAgent.onEvent(this.activity, "main_click_wakeup");
        }
    }
}
