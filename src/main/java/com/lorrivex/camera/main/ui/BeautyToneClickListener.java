/*
 * Handles a tap on the tone beauty tab. It makes tone the only selected tab of the four, refreshes
 * the icons, moves the pager to page 1 and logs an analytics event.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BeautyToneClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    BeautyToneClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected does nothing, so the event is logged only when
        // the selection changes.
        if (!activity.toneTabSelected) {
            activity.skinTabSelected = false;
            activity.toneTabSelected = true;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = false;
            activity.refreshBeautyIcons();
            activity.pager.setCurrentItem(1);
            MobclickAgent.onEvent(activity, "beauty_click_tone");
        }
    }
}
