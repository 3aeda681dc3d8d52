package com.lorrivex.camera.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.support.v7.app.AlertDialog;

final class HdrTipShowListener
  implements DialogInterface.OnShowListener
{
  final MiMainActivity activity;
  final AlertDialog dialog;

  HdrTipShowListener(MiMainActivity paramMiMainActivity, AlertDialog paramAlertDialog)
  {
    activity = paramMiMainActivity;
    dialog = paramAlertDialog;
  }
  
  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
    // The positive button exists only once the dialog is shown. Its click only dismisses the
    // dialog.
    Button localButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    localButton.setTextColor(-542411);
    localButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        dialog.dismiss();
      }
    });
  }
}
