/*
 * Smooth-scrolls a RecyclerView to a position, and does nothing for a null view or a negative
 * position.
 */
package com.base.common.helper;

import android.support.v7.widget.RecyclerView;

public class ScrollHelper {

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
