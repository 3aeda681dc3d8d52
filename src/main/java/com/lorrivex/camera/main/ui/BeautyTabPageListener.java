/*
 * Keeps the activity's four beauty tab flags in step with the pager page. It uses the same page
 * order as the tab click listeners: 0 skin, 1 tone, 2 facelift, 3 enlarge.
 */
package com.lorrivex.camera.main.ui;

import android.support.v4.view.ViewPager;

final class BeautyTabPageListener implements ViewPager.OnPageChangeListener {

    final MiMainActivity activity;

    BeautyTabPageListener(MiMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state and scroll offsets are ignored; only the final page selection matters.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Each case sets exactly one flag true and the other three false, then refreshes the icons
        // so they match. Any position outside 0 to 3 falls to default and leaves the flags as they
        // were. For example, swiping to page 2 selects facelift and clears skin, tone and enlarge.
        // No analytics event is logged here, unlike the click listeners.
        switch (position) {
            default:
                break;

            case 0:
                activity.skinTabSelected = true;
                activity.toneTabSelected = false;
                activity.faceliftTabSelected = false;
                activity.enlargeTabSelected = false;
                activity.refreshBeautyIcons();
                break;

            case 1:
                activity.skinTabSelected = false;
                activity.toneTabSelected = true;
                activity.faceliftTabSelected = false;
                activity.enlargeTabSelected = false;
                activity.refreshBeautyIcons();
                break;

            case 2:
                activity.skinTabSelected = false;
                activity.toneTabSelected = false;
                activity.faceliftTabSelected = true;
                activity.enlargeTabSelected = false;
                activity.refreshBeautyIcons();
                break;

            case 3:
                activity.skinTabSelected = false;
                activity.toneTabSelected = false;
                activity.faceliftTabSelected = false;
                activity.enlargeTabSelected = true;
                activity.refreshBeautyIcons();
                break;
        }
    }
}
