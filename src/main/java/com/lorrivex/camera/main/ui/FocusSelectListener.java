/*
 * Reacts to a focus mode choice. It saves the raw value, applies it to the camera unless the
 * controller state is 2, logs and displays a shortened name, and restarts the focus panel task.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;

import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.ui.adapter.FocusAdapter;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.EventLogger;

final class FocusSelectListener implements FocusAdapter.OnFocusSelectedListener {

    final MiMainActivity activity;
    final SharedPreferences.Editor editor;

    FocusSelectListener(MiMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onFocusSelected(int i) {
        String s = activity.focusItems.get(i);
        editor.putString("preference_focus_mode", s);
        GlEssentialController controller = activity.cameraController;
        // When cameraState is 2 the mode is not applied now, but the preference is still written.
        if (controller.cameraState != 2) {
            controller.applyFocusMode(s, false, true);
        }
        // The first 11 characters are dropped before logging and display, so every focus value
        // must be at least 11 characters long.
        s = s.substring(11, s.length());
        EventLogger.logEvent(activity, "pro_click_focus_para", s);
        s = SettingLabels.getDisplayName(s);
        activity.tabThreeLabel.setText(s);
        activity.hintText.setText(s);
        activity.schedulePanelTask(activity.new FocusParams());
        // The editor is applied only at the end, after the camera call and the UI updates.
        editor.apply();
    }
}
