package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;

import com.lorrivex.camera.main.ui.adapter.WbAdapter;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.EventLogger;

final class WbSelectListener implements WbAdapter.OnWbSelectedListener {

    final MiMainActivity activity;
    final SharedPreferences.Editor editor;

    WbSelectListener(MiMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onWbSelected(int i) {
        // The index must be valid for wbItems. The raw value is stored and logged, while the
        // display name is shown.
        String s = activity.wbItems.get(i);
        editor.putString("preference_white_balance", s);
        editor.apply();
        EventLogger.logEvent(activity, "pro_click_wb_para", s);
        s = SettingLabels.getDisplayName(s);
        activity.tabOneLabel.setText(s);
        activity.hintText.setText(s);
        // The preference is written before applyParams runs. cameraController is not null-checked
        // here.
        activity.schedulePanelTask(activity.new WbParams());
        activity.cameraController.cameraParams.applyParams();
    }
}
