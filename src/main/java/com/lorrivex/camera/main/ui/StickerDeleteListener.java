/*
 * When the sticker view reports a delete, hides that view with GONE and clears the stamp adapter's
 * selection.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.sticker.StickerView;

final class StickerDeleteListener
    implements StickerView.OnDeleteListener {

    final MiMainActivity activity;

    StickerDeleteListener(MiMainActivity activity) {
        this.activity = activity;
    }

    public final void onDelete() {
        activity.stickerView.setVisibility(View.GONE);
        activity.stampAdapter.clearSelection();
    }
}
