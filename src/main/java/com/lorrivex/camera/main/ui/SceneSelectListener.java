package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;

import com.lorrivex.camera.main.ui.adapter.SceneAdapter;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.EventLogger;

final class SceneSelectListener implements SceneAdapter.OnSceneSelectedListener {
    final MiMainActivity activity;
    final SharedPreferences.Editor editor;

    SceneSelectListener(MiMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onSceneSelected(int i) {
        // The index must be valid for sceneItems. The raw value is stored and logged, while the
        // display name is shown.
        String s = activity.sceneItems.get(i);
        editor.putString("preference_scene", s);
        editor.apply();
        EventLogger.logEvent(activity, "pro_click_scn_para", s);
        s = SettingLabels.getDisplayName(s);
        activity.sceneLabel.setText(s);
        activity.hintText.setText(s);
        // The preference is written before applyParams runs. cameraController is not null-checked
        // here.
        activity.schedulePanelTask(activity.new SceneParams());
        activity.cameraController.cameraParams.applyParams();
    }
}
