package com.image.singleselector.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snaps a sideways RecyclerView to whole pages and remembers the current one.
 */
public class PagerHelper extends PagerSnapHelper {
    public int currentPosition;

    /** Scrolls to currentPosition; the scroll listener takes over when it stops. */
    public void applyPosition(RecyclerView recyclerView) {
        recyclerView.smoothScrollToPosition(currentPosition);
    }
}
