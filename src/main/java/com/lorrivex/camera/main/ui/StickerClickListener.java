/*
 * Forwards the click to two activity calls, the static showStickerPanel and then openBottomPanel,
 * and keeps no state beyond the activity reference.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The sticker button opens the bottom panel on the sticker and effect lists.
 */
final class StickerClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    StickerClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.showStickerPanel(activity);
        activity.openBottomPanel();
    }
}
