/*
 * Adds a remembered page index to page snapping: applyPosition drives a RecyclerView to that index
 * and hands the rest to pageListener. Both public fields are set from outside and must be set
 * before applyPosition is called, since it uses them directly.
 */
package com.image.singleselector.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a sideways RecyclerView to whole pages and remembers the current one.
 */
public class PagerHelper extends PagerSnapHelper {
    /**
     * The adapter position applyPosition moves to; nothing here updates it when the user swipes.
     */
    public int currentPosition;
    /** The list's scroll listener, which shows the page it stops on. */
    public RecyclerView.OnScrollListener pageListener;

    /**
     * Scrolls to currentPosition; the scroll listener takes over when it stops. A page already in
     * place needs no scroll, so the listener is told at once.
     */
    public void applyPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View page = layoutManager.findViewByPosition(currentPosition);
        // Only a page that is laid out can be measured; an off-screen page gives a null view and
        // falls through to a smooth scroll. calculateDistanceToFinalSnap returns the x and y
        // offsets still needed to line the page up.
        int[] distance = page == null ? null : calculateDistanceToFinalSnap(layoutManager, page);
        // Zero on both axes means the page is already snapped, so no scroll would start and no
        // idle state would ever be reported; the listener is called directly instead.
        if (distance != null && distance[0] == 0 && distance[1] == 0) {
            pageListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        } else {
            recyclerView.smoothScrollToPosition(currentPosition);
        }
    }
}
