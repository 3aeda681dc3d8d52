/*
 * Switches the scene tab open or closed. Tapping a selected tab closes its panel. Tapping an
 * unselected tab highlights it, shows the scene list and the touch frame, loads the saved scene as
 * the hint, collapses the other panels and tabs, and restarts the scene panel task.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;
import com.umeng.analytics.MobclickAgent;

final class SceneTabClickListener implements View.OnClickListener {
    final MiMainActivity activity;
    final SharedPreferences preferences;

    SceneTabClickListener(MiMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // The selected state of sceneTab decides the branch, so repeated taps switch between
        // closing and opening.
        if (activity.sceneTab.isSelected()) {
            activity.resetPanelTwo();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.touchFrame.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(activity, "pro_click_scn");
            activity.sceneTab.setSelected(true);
            activity.sceneTabIcon.setImageResource(R.drawable.ic_pro_scene_on);
            activity.zoomIcon.setVisibility(View.GONE);
            activity.sceneRecyclerView.setVisibility(View.VISIBLE);
            activity.touchFrame.setVisibility(View.VISIBLE);
            activity.sceneLabel.setTextColor(activity.getResources().getColor(R.color.yellow));
            activity.hintText.setVisibility(View.INVISIBLE);
            // If no scene has been saved yet, the hint shows the display name of "auto".
            String s = preferences.getString("preference_scene", "auto");
            activity.hintText.setText(SettingLabels.getDisplayName(s));
            // The other panels and the other three tabs are reset so that only the scene panel
            // stays open.
            activity.resetPanelOne();
            activity.resetPanelThree();
            activity.deselectTabOne();
            activity.deselectTabTwo();
            activity.deselectTabThree();
            activity.schedulePanelTask(activity.new SceneParams());
        }
    }
}
