/*
 * Switches the white balance tab open or closed. It uses the same steps as the scene tab, then
 * scrolls the tab strip when isWhiteBalanceOn is false and refreshes the scene radio.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;
import com.umeng.analytics.MobclickAgent;

final class WbTabClickListener implements View.OnClickListener {

    final MiMainActivity activity;
    final SharedPreferences preferences;

    WbTabClickListener(MiMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // If WB tab is selected, then when WB tab is clicked,
        // the tab panel will be hidden.
        if (activity.tabOneLayout.isSelected()) {
            // Only tab one is deselected here; the hint and the touch frame are hidden by hand.
            activity.deselectTabOne();
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.touchFrame.setVisibility(View.INVISIBLE);
        } else {
            // If WB tab is not selected, then select it,
            // And show the detailed panel.
            MobclickAgent.onEvent(activity, "pro_click_wb");
            activity.tabOneLayout.setSelected(true);
            activity.tabOneIcon.setImageResource(R.drawable.ic_pro_wb_on);
            activity.zoomIcon.setVisibility(View.GONE);
            activity.wbRecyclerView.setVisibility(View.VISIBLE);
            activity.touchFrame.setVisibility(View.VISIBLE);
            activity.tabOneLabel.setTextColor(activity.getResources().getColor(R.color.yellow));
            activity.hintText.setVisibility(View.INVISIBLE);
            // If no value has been saved yet, the hint shows the display name of "auto".
            String wb = preferences.getString("preference_white_balance", "auto");
            activity.hintText.setText(SettingLabels.getDisplayName(wb));
            // All three panels are reset, and the other two tabs are deselected, before the WB
            // panel task is restarted.
            activity.resetPanelOne();
            activity.resetPanelTwo();
            activity.resetPanelThree();
            activity.deselectTabTwo();
            activity.deselectTabThree();
            activity.schedulePanelTask(activity.new WbParams());
        }

        // This runs after both branches. When isWhiteBalanceOn is false, the strip scrolls right
        // by the width of tab one.
        if (!activity.isWhiteBalanceOn) {
            activity.tabScroller.smoothScrollBy(activity.tabOneLayout.getWidth(), 0);
        }

        // refreshSceneRadio runs on every tap, whichever branch ran.
        activity.refreshSceneRadio();
    }
}
