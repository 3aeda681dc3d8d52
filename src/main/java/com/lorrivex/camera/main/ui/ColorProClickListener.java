/*
 * Toggles the color tab of the pro-settings bar. A click on the selected tab closes it. Any other
 * click opens it and closes the other tabs. Opening logs an analytics event, swaps icons and
 * visibilities, loads the stored color into hintText and queues a ColorParam through
 * schedulePanelTask.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;
import com.umeng.analytics.MobclickAgent;

final class ColorProClickListener implements View.OnClickListener {
    private final MiMainActivity activity;
    private final SharedPreferences preferences;

    ColorProClickListener(MiMainActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.preferences = prefs;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.colorTabButton.isSelected()) {
            this.activity.resetPanelThree();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.touchFrame.setVisibility(View.INVISIBLE);
            return;
        }
        MobclickAgent.onEvent(this.activity, "pro_click_color");
        this.activity.colorTabButton.setSelected(true);
        this.activity.colorTabIcon.setImageResource(R.drawable.ic_jupiter_color_saturation);
        this.activity.zoomIcon.setVisibility(View.GONE);
        this.activity.colorRecyclerView.setVisibility(View.VISIBLE);
        this.activity.touchFrame.setVisibility(View.VISIBLE);
        this.activity.colorLabel.setTextColor(this.activity.getResources().getColor(R.color.trans_white_90));
        this.activity.hintText.setVisibility(View.INVISIBLE);
        // A missing preference and a stored "none" are both shown as "standard".
        String colorPref = this.preferences.getString("preference_color", "none");
        if (colorPref.equals("none")) {
            colorPref = "standard";
        }
        this.activity.hintText.setText(SettingLabels.getDisplayName(colorPref));
        // The open path skips resetPanelThree, which is the call this listener's close path uses,
        // and clears the other panels and all three numbered tabs.
        this.activity.resetPanelOne();
        this.activity.resetPanelTwo();
        this.activity.deselectTabOne();
        this.activity.deselectTabTwo();
        this.activity.deselectTabThree();
        this.activity.schedulePanelTask(this.activity.new ColorParam((byte) 0));
    }
}
