/*
 * Handles a tap on the facelift beauty tab. It makes facelift the only selected tab of the four,
 * refreshes the icons, moves the pager to page 2 and logs an analytics event.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BeautyFaceliftClickListener implements View.OnClickListener {

    final MiMainActivity activity;

    BeautyFaceliftClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected does nothing, so the flags, the pager page and
        // the event all stay unchanged.
        if (!activity.faceliftTabSelected) {
            activity.skinTabSelected = false;
            activity.toneTabSelected = false;
            activity.faceliftTabSelected = true;
            activity.enlargeTabSelected = false;
            activity.refreshBeautyIcons();
            activity.pager.setCurrentItem(2);
            MobclickAgent.onEvent(activity, "beauty_click_facelift");
        }
    }
}
