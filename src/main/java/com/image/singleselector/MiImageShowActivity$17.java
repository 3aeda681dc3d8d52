package com.image.singleselector;

import android.view.View;

final class MiImageShowActivity$17 implements View.OnClickListener {
    final MiImageShowActivity activity;

    MiImageShowActivity$17(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Gated by the same 500 ms window shared through activity.lastClickTime.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            MiImageShowActivity.access$2900(this.activity);
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
