/*
 * Toggles the exposure tab of the pro-settings bar. It either opens the intensity seek bar with
 * its current value in hintText or closes the tab when it is already selected. Unlike the sibling
 * tab listeners it does not return after closing, so the tab-scroll step and refreshExposureUi run
 * on both paths.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ExposureProClickListener implements View.OnClickListener {
    private final MiMainActivity activity;

    ExposureProClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.tabTwoLayout.isSelected()) {
            this.activity.deselectTabTwo();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.touchFrame.setVisibility(View.INVISIBLE);
        } else {
            MobclickAgent.onEvent(this.activity, "pro_click_exposure");
            this.activity.tabTwoLayout.setSelected(true);
            this.activity.tabTwoIcon.setImageResource(R.drawable.small_seekbar_expose_pressed);
            this.activity.zoomIcon.setVisibility(View.GONE);
            this.activity.intensitySeekBar.setVisibility(View.VISIBLE);
            this.activity.touchFrame.setVisibility(View.VISIBLE);
            this.activity.tabTwoPanel.setVisibility(View.VISIBLE);
            this.activity.tabTwoLabel.setTextColor(this.activity.getResources().getColor(R.color.trans_white_90));
            this.activity.hintText.setVisibility(View.INVISIBLE);
            // String.valueOf on the float gives text such as "0.0" or "1.5". Only zero is
            // shortened, to "0", so 1.0 still shows as "1.0".
            String evText = String.valueOf(this.activity.intensitySeekBar.getProgressFloat());
            if (evText.equals("0.0")) {
                evText = "0";
            }
            this.activity.hintText.setText(evText);
            this.activity.resetPanelOne();
            this.activity.resetPanelTwo();
            this.activity.resetPanelThree();
            this.activity.deselectTabOne();
            this.activity.deselectTabThree();
            this.activity.schedulePanelTask(this.activity.new ExposureParam((byte) 0));
        }
        // When isExposureOn is false the tab strip scrolls right by one tab width, whichever way
        // the tab was toggled.
        if (!this.activity.isExposureOn) {
            this.activity.tabScroller.smoothScrollBy(this.activity.tabTwoLayout.getWidth(), 0);
        }
        MiMainActivity.refreshExposureUi(this.activity);
    }
}
