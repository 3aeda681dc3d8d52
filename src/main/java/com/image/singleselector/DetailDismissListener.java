/*
 * Holds a dialog built by InfoClickListener and dismisses it on any click. The outer listener
 * reference is stored at construction but is not read here.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the details dialog when its OK area is tapped. Nothing else happens.
 */
final class DetailDismissListener implements View.OnClickListener {
    final InfoClickListener outer;
    final Dialog dialog;

    DetailDismissListener(InfoClickListener outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
