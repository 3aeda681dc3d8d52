/*
 * Handles a tap on the enlarge beauty tab. It makes enlarge the only selected tab of the four,
 * refreshes the icons, moves the pager to page 3 and logs an analytics event.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BeautyEnlargeClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    BeautyEnlargeClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected does nothing, so the event is logged only when
        // the selection changes.
        if (!activity.enlargeTabSelected) {
            activity.skinTabSelected = false;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = false;
            activity.enlargeTabSelected = true;
            activity.refreshBeautyIcons();
            activity.pager.setCurrentItem(3);
            MobclickAgent.onEvent(activity, "beauty_click_enlarge");
        }
    }
}
