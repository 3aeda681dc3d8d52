/*
 * Confirm button of a dialog: it tells the activity the dialog was confirmed, then closes that
 * dialog.
 */
package com.lorrivex.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    final MiMainActivity activity;
    /**
     * The dialog this button belongs to; it is dismissed on every click.
     */
    final Dialog dialog;

    DialogConfirmClickListener(MiMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // onDialogConfirmed runs while the dialog is still showing, and the dialog is dismissed
        // afterwards.
        this.activity.onDialogConfirmed();
        this.dialog.dismiss();
    }
}
