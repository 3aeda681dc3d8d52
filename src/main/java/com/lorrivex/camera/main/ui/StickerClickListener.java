package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The sticker button opens the sticker panel.
 */
final class StickerClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    StickerClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.showStickerPanel(activity);
    }
}
