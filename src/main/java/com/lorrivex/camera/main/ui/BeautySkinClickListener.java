/*
 * Handles a tap on the skin beauty tab. It makes skin the only selected tab of the four, refreshes
 * the icons, moves the pager to page 0 and logs an analytics event.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BeautySkinClickListener implements View.OnClickListener {

    final MiMainActivity activity;

    BeautySkinClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected does nothing, so the event is logged only when
        // the selection changes.
        if (!activity.skinTabSelected) {
            activity.skinTabSelected = true;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = false;
            activity.refreshBeautyIcons();
            activity.pager.setCurrentItem(0);
            MobclickAgent.onEvent(activity, "beauty_click_skin");
        }
    }
}
