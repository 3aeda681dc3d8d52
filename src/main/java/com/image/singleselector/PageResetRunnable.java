/*
 * A Runnable that puts the viewer back on its first page and ends the progress and fade states. It
 * touches views, so it must run on the main thread.
 */
package com.image.singleselector;

final class PageResetRunnable implements Runnable {
    final MiImageShowActivity activity;

    PageResetRunnable(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Resets to the first item, redraws, closes the progress dialog and restores full opacity.
        this.activity.adapter.position = 0;
        this.activity.adapter.refresh(this.activity.pagerView);
        this.activity.progressDialog.dismiss();
        this.activity.pagerView.setAlpha(1.0f);
    }
}
