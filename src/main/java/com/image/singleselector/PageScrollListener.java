/*
 * Keeps the viewer's current page in step with the pager. It recomputes the page only once a drag
 * or fling has come to rest, so the title, the time and the buttons do not change mid-scroll.
 */
package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

/**
 * When scrolling stops (idle state), this clears the loading dialog and zero alpha set during
 * deletion. It then sets the current position from the first and last visible items and refreshes title, info and
 * actions.
 */
final class PageScrollListener extends RecyclerView.OnScrollListener {
    final MiImageShowActivity activity;

    PageScrollListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                // Any exception from the dismiss is ignored, so the alpha reset and the page
                // update below still run.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                //do nothing
            }
            if (activity.recyclerView != null) {
                activity.recyclerView.setAlpha(1f);
            }
            int firstItem = activity.layoutManager.findFirstVisibleItemPosition();
            int lastItem = activity.layoutManager.findLastVisibleItemPosition();
            // Worked values: first 3, last 4 gives position 4. 0 and 1 gives 1, and equal values give
            // that value.
            if (firstItem == 0 && lastItem == 0) {
                activity.pagerHelper.currentPosition = 0;
            } else if (firstItem == 0 && lastItem == 1) {
                activity.pagerHelper.currentPosition = 1;
            } else if (firstItem == lastItem) {
                activity.pagerHelper.currentPosition = lastItem;
            } else {
                activity.pagerHelper.currentPosition = firstItem + 1;
            }
            // The title runs first because it also copies the new page into adapter.position.
            activity.updatePageTitle();
            activity.updatePageInfo();
            activity.updatePageActions();
        }
    }
}
