/*
 * Toggles the ISO tab of the pro-settings bar. A click on the selected tab closes it through
 * resetPanelOne. Otherwise it logs an analytics event, shows the ISO list, puts the stored ISO
 * value in hintText, clears the other panels and tabs and queues an IsoParam.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;
import com.umeng.analytics.MobclickAgent;

final class IsoProClickListener implements View.OnClickListener {
    private final MiMainActivity activity;
    private final SharedPreferences preferences;

    IsoProClickListener(MiMainActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.preferences = prefs;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isoTabButton.isSelected()) {
            this.activity.resetPanelOne();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.touchFrame.setVisibility(View.INVISIBLE);
            return;
        }
        MobclickAgent.onEvent(this.activity, "pro_click_iso");
        this.activity.isoTabButton.setSelected(true);
        this.activity.isoTabIcon.setImageResource(R.drawable.pro_iso_pressed);
        this.activity.zoomIcon.setVisibility(View.GONE);
        this.activity.isoRecyclerView.setVisibility(View.VISIBLE);
        this.activity.touchFrame.setVisibility(View.VISIBLE);
        this.activity.isoLabel.setTextColor(this.activity.getResources().getColor(R.color.trans_white_90));
        this.activity.hintText.setVisibility(View.INVISIBLE);
        // Unlike the focus value, the stored ISO string is looked up unchanged, with "auto" when
        // unset.
        String isoPref = this.preferences.getString("preference_iso", "auto");
        this.activity.hintText.setText(SettingLabels.getDisplayName(isoPref));
        // resetPanelOne is left out here; it is the call this listener's close path uses for its
        // own tab.
        this.activity.resetPanelTwo();
        this.activity.resetPanelThree();
        this.activity.deselectTabOne();
        this.activity.deselectTabTwo();
        this.activity.deselectTabThree();
        this.activity.schedulePanelTask(this.activity.new IsoParam((byte) 0));
    }
}
