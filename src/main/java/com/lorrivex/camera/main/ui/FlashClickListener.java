/*
 * Handles MiMainActivity's rear flash button. It first dismisses any toast and the timer label,
 * then, unless ClickGuard blocks the cache directory path, picks the next flash mode according to
 * the activity's state. The mode is set on the controller's CameraParams, the button icon is
 * updated and flashMode is kept in step. Only the busy branch and the normal branch persist their
 * choice, and they use different preference keys.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Flash button. The behaviour splits three ways: capturing, isBusy, or the normal four-mode cycle.
 */
final class FlashClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    FlashClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The toast and the timer label are cleared on every click, even one the guard then
        // ignores.
        this.activity.cancelToast();
        this.activity.hideTimerLabel();
        if (!ClickGuard.isBlocked(this.activity.cacheDirPath)) {
            // params is used without a null check, so cameraParams must be set whenever the skip
            // check passes.
            CameraParams params = this.activity.cameraController.cameraParams;
            SharedPreferences.Editor editor;
            // While capturing, only off and torch alternate. Any mode other than flash_off goes to
            // off, and nothing is persisted.
            if (this.activity.isCapturing) {
                if (this.activity.flashMode.equals("flash_off")) {
                    this.activity.flashMode = "flash_torch";
                    params.setFlashMode("flash_torch");
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_on);
                } else {
                    this.activity.flashMode = "flash_off";
                    params.setFlashMode("flash_off");
                    this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                }
            } else if (this.activity.isBusy) {
                editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                if (this.activity.flashMode.equals("flash_off")) {
                    this.activity.flashMode = "flash_torch";
                    params.setFlashMode("flash_torch");
                    this.activity.flashButton.setImageResource(R.drawable.ic_food_light_on);
                    editor.putBoolean("preference_open_torch_in_food", true);
                } else {
                    this.activity.flashMode = "flash_off";
                    params.setFlashMode("flash_off");
                    this.activity.flashButton.setImageResource(R.drawable.ic_food_light_off);
                    editor.putBoolean("preference_open_torch_in_food", false);
                }

                // A single apply saves whichever value the branch above put.
                editor.apply();
            } else {
                // The cycle runs off → auto → on → torch → off. An unknown mode gives index -1,
                // which becomes 0, i.e. off.
                ArrayList flashModes = new ArrayList();
                flashModes.add("flash_off");
                flashModes.add("flash_auto");
                flashModes.add("flash_on");
                flashModes.add("flash_torch");
                // Example: flash_on is at index 2, so the next mode is index 3, flash_torch.
                // flash_torch at 3 is the last entry and wraps to 0, flash_off.
                int index = flashModes.indexOf(this.activity.flashMode);
                if (index != flashModes.size() - 1) {
                    ++index;
                } else {
                    index = 0;
                }

                String nextMode = (String) flashModes.get(index);
                // When the controller refuses the mode, flashMode stays unchanged and the current
                // mode is still written to preferences.
                if (this.activity.cameraController.supportsFlashMode(nextMode)) {
                    // The analytics event name carries the new mode, e.g. main_click_flash_auto.
                    MobclickAgent.onEvent(this.activity, "main_click_" + nextMode);
                    params.setFlashMode(nextMode);
                    // The icon comes from the map that buildFlashIconMap returns, keyed by mode
                    // name.
                    this.activity.flashButton.setImageResource(MiMainActivity.buildFlashIconMap().get(nextMode));
                    this.activity.flashMode = nextMode;
                }

                editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                editor.putString("preference_flash", this.activity.flashMode).apply();
            }

        }
    }
}
