/*
 * Handles MiMainActivity's front camera flash control. Each click advances frontFlashMode one
 * step, sets the matching icon on cameraSwitchButton and mirrors the state into
 * MiApplication.frontFlashOn and the preference_front_flash key.
 */
package com.lorrivex.camera.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

/**
 * Front flash cycles front_flash_off → front_flash_on → front_led_on → off. Each step is saved to
 * preferences.
 */
final class FrontFlashClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    FrontFlashClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The toast and the timer label are cleared before the guard, so even an ignored click
        // dismisses them.
        this.activity.cancelToast();
        this.activity.hideTimerLabel();
        // Ignored while blocked or while the pro panel is visible. Any other frontFlashMode value
        // changes nothing.
        if (!ClickGuard.isBlocked(MiApplication.appChannel)) {
            if (!this.activity.isProPanelVisible()) {
                // In dual mode the bottom bar is hidden before the mode changes.
                if (this.activity.dualMode) {
                    this.activity.hideBottomBar();
                }

                // Modes are compared with equals, so frontFlashMode needs an exact string match
                // and must not be null.
                if (this.activity.frontFlashMode.equals("front_flash_off")) {
                    // frontFlashOn is true only in the front_flash_on state. Both LED steps clear it,
                    // and analytics log only entering this state.
                    MiApplication.frontFlashOn = true;
                    this.activity.frontFlashMode = "front_flash_on";
                    // The icon goes on cameraSwitchButton rather than on a flash button.
                    this.activity.cameraSwitchButton.setImageResource(R.drawable.ic_flash_on);
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString
                            ("preference_front_flash", "front_flash_on").apply();
                    MobclickAgent.onEvent(this.activity, "main_click_frontflash");
                } else if (this.activity.frontFlashMode.equals("front_flash_on")) {
                    MiApplication.frontFlashOn = false;
                    // The LED turns on when entering front_led_on and turns off when leaving it.
                    MiMainActivity.turnOnFrontLed(this.activity);
                    this.activity.frontFlashMode = "front_led_on";
                    this.activity.cameraSwitchButton.setImageResource(R.drawable.ic_front_flash_on);
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString
                            ("preference_front_flash", "front_led_on").apply();
                } else if (this.activity.frontFlashMode.equals("front_led_on")) {
                    // turnOffFrontLed runs before the mode is set back to front_flash_off.
                    MiApplication.frontFlashOn = false;
                    this.activity.turnOffFrontLed();
                    this.activity.frontFlashMode = "front_flash_off";
                    this.activity.cameraSwitchButton.setImageResource(R.drawable.ic_flash_off);
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString
                            ("preference_front_flash", "front_flash_off").apply();
                }

            }
        }
    }
}
