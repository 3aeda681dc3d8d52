/*
 * Sends each main menu position to its action. Position 0 opens the settings screen. Positions 1
 * to 11 call static toggles or cycles on MiMainActivity, and positions 6 and 7 also log analytics
 * events. Any other index does nothing.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

final class MainMenuItemListener implements MenuAdapter.OnItemClickListener {

    final MiMainActivity activity;

    MainMenuItemListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int i) {
        switch (i) {
            default:
                break;

            // Before the settings screen opens, any active panel timer is cancelled and video
            // recording is stopped. These steps and the analytics event run even when the guard
            // then blocks the screen from opening.
            case 0:
                boolean allowed = false;
                if (activity.isPanelTimerActive()) {
                    activity.cancelPanelTimer();
                }
                activity.stopVideoRecording();
                MobclickAgent.onEvent(activity, "main_click_setting");
                // The settings screen opens only when ClickGuard.isBlocked returns false for the
                // cache directory path.
                if (!ClickGuard.isBlocked(activity.cacheDirPath)) {
                    allowed = true;
                }
                if (allowed) {
                    Intent intent = new Intent(activity, MiSettingsActivity.class);
                    // Passes the current camera facing and collage mode so the settings screen
                    // knows the capture context.
                    intent.putExtra("isCameraFacingFront", activity.glRender.isFrontCamera);
                    intent.putExtra("isCollageMode", activity.collageMode);
                    // setFlags replaces any flags already set on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // The enter animation is design_snackbar_in; 0 means the outgoing activity has
                    // no exit animation.
                    activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
                    return;
                }
                return;

            case 1:
                MiMainActivity.toggleGrid(activity);
                return;

            case 2:
                MiMainActivity.toggleTouchCapture(activity);
                return;

            case 3:
                MiMainActivity.cycleTimer(activity);
                return;

            case 4:
                MiMainActivity.toggleShutterSound(activity);
                return;

            case 5:
                MiMainActivity.toggleVignette(activity);
                return;

            case 6:
                MiMainActivity.cycleTiltShift(activity);
                MobclickAgent.onEvent(activity, "main_click_blur");
                return;

            case 7:
                MiMainActivity.toggleReduction(activity);
                MobclickAgent.onEvent(activity, "main_click_reduction");
                return;

            case 8:
                MiMainActivity.showCollagePanel(activity);
                return;

            case 9:
                MiMainActivity.toggleStraighten(activity);
                return;

            case 10:
                // Each case returns straight after its action, so only one action runs for each
                // click.
                MiMainActivity.toggleZoomLens(activity);
                return;

            case 11:
                MiMainActivity.toggleNightScene(activity);
                break;
        }
    }
}
