/*
 * Handles the play button: it opens the current video through playCurrent at most once per shared
 * 500 ms window.
 */
package com.image.singleselector;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    PlayClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Gated by the same 500 ms window shared through activity.lastClickTime.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            MiImageShowActivity.playCurrent(this.activity);
            // The stamp is set even when the page was a photo and nothing was opened, so it still
            // blocks every other button for 500 ms.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
