package com.lorrivex.camera.main.ui;

import android.app.Dialog;
import android.view.View;

final class MiMainActivity$85 implements View.OnClickListener {
    final MiMainActivity activity;
    final Dialog dialog;

    MiMainActivity$85(MiMainActivity activity, Dialog dialog) {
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
