/*
 * Forwards a click to MiMainActivity.openGallery with the activity given at construction. The
 * clicked view is not used.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The gallery thumbnail opens the newest capture in the viewer, or the album.
 */
final class GalleryClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    GalleryClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.openGallery(activity);
    }
}
