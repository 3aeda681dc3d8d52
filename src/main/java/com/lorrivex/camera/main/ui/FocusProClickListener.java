/*
 * Toggles the focus tab of the pro-settings bar. A click on the selected tab closes it through
 * deselectTabThree. Otherwise it opens the focus list, shows the stored focus mode in hintText,
 * clears the other panels and tabs and queues a FocusParam.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;
import com.umeng.analytics.MobclickAgent;

final class FocusProClickListener implements View.OnClickListener {
    private final MiMainActivity activity;
    private final SharedPreferences preferences;

    FocusProClickListener(MiMainActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.preferences = prefs;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.tabThreeLayout.isSelected()) {
            this.activity.deselectTabThree();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.touchFrame.setVisibility(View.INVISIBLE);
            return;
        }
        MobclickAgent.onEvent(this.activity, "pro_click_focus");
        this.activity.tabThreeLayout.setSelected(true);
        this.activity.tabThreeIcon.setImageResource(R.drawable.pro_focus_pressed);
        this.activity.zoomIcon.setVisibility(View.GONE);
        this.activity.focusRecyclerView.setVisibility(View.VISIBLE);
        this.activity.touchFrame.setVisibility(View.VISIBLE);
        this.activity.tabThreeLabel.setTextColor(this.activity.getResources().getColor(R.color.trans_white_90));
        this.activity.hintText.setVisibility(View.INVISIBLE);
        String focusPref = this.preferences.getString("preference_focus_mode", "focus_mode_auto");
        // Drops the 11-character "focus_mode_" prefix, so "focus_mode_auto" becomes "auto". A
        // stored value shorter than 11 characters throws StringIndexOutOfBoundsException.
        focusPref = focusPref.substring(11, focusPref.length());
        this.activity.hintText.setText(SettingLabels.getDisplayName(focusPref));
        // All three panels are reset but only tabs one and two are deselected; tab three is this
        // listener's own.
        this.activity.resetPanelOne();
        this.activity.resetPanelTwo();
        this.activity.resetPanelThree();
        this.activity.deselectTabOne();
        this.activity.deselectTabTwo();
        this.activity.schedulePanelTask(this.activity.new FocusParam((byte) 0));
    }
}
