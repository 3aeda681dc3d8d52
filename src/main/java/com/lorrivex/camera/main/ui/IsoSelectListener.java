package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;

import com.lorrivex.camera.main.ui.adapter.IsoAdapter;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.EventLogger;

final class IsoSelectListener implements IsoAdapter.OnIsoSelectedListener {
    final MiMainActivity activity;
    final SharedPreferences.Editor editor;

    IsoSelectListener(MiMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onIsoSelected(int i) {
        // The index must be valid for isoItems. The raw value is stored and logged, while the
        // display name is shown.
        String s = activity.isoItems.get(i);
        editor.putString("preference_iso", s);
        editor.apply();
        EventLogger.logEvent(activity, "pro_click_iso_para", s);
        s = SettingLabels.getDisplayName(s);
        activity.isoLabel.setText(s);
        activity.hintText.setText(s);
        // The preference is written before applyParams runs. cameraController is not null-checked
        // here.
        activity.schedulePanelTask(activity.new IsoParams());
        activity.cameraController.cameraParams.applyParams();
    }
}
