/*
 * Reacts to a colour choice in the pro panel. It saves the raw value, logs it for analytics, shows
 * its display name in the colour label and the hint, restarts the panel task and reapplies the
 * camera parameters.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.ui.adapter.ColorAdapter;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.EventLogger;

final class ColorSelectListener implements ColorAdapter.OnColorSelectedListener {

    final MiMainActivity activity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(MiMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onColorSelected(int i) {
        // The index must be valid for colorItems. The raw value, including "none", is what gets
        // stored.
        String s = activity.colorItems.get(i);
        editor.putString("preference_color", s);
        editor.apply();
        String label;
        // "none" is stored unchanged but is logged and displayed as "standard". Any other value is
        // used as its own label, so picking "none" shows the display name of "standard".
        if (s.equals("none"))
            label = "standard";
        else
            label = s;
        EventLogger.logEvent(activity, "pro_click_color_para", label);
        label = SettingLabels.getDisplayName(label);
        activity.colorLabel.setText(label);
        // The hint gets the new text but is made invisible first, so the text is only seen once
        // something else shows the hint.
        activity.hintText.setVisibility(View.INVISIBLE);
        activity.hintText.setText(label);
        activity.schedulePanelTask(activity.new ColorParams());
        // This runs after editor.apply(), so applyParams can pick up the newly written colour.
        activity.cameraController.cameraParams.applyParams();
    }
}
