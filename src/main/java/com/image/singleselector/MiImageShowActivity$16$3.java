package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the image details dialog when its OK area is tapped. Nothing else happens.
 */
final class MiImageShowActivity$16$3 implements View.OnClickListener {
    final MiImageShowActivity$16 outer;
    final Dialog dialog;

    MiImageShowActivity$16$3(MiImageShowActivity$16 outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
