/*
 * Maps the colour temperature slider value to a render parameter and saves the value while the pro
 * panel is not visible.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrivex.camera.main.ui.module.ColorTemperatureSeekBar;

final class ColorTempChangeListener implements ColorTemperatureSeekBar.OnValueChangedListener {

    final MiMainActivity activity;

    ColorTempChangeListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(int i) {
        // The two halves of the range use different scales. Below 50 the divisor is 500: i=0 gives
        // -150*3/500 = -0.3. At 50 or above the divisor is 250: i=50 gives 0 and i=100 gives
        // 50*3/250 = 0.6.
        if (i < 50) {
            activity.glRender.setColorTemperature(((float) (i - 50) * 3F) / 500F);
        } else {
            activity.glRender.setColorTemperature(((float) (i - 50) * 3F) / 250F);
        }
        // The render is updated on every change, but the value is saved only when the pro panel is
        // hidden.
        if (!activity.isProPanelVisible()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putInt("preference_color_temperature_value", i);
            editor.apply();
        }
    }
}
