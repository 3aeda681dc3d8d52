/*
 * Recolours the positive button of the held AlertDialog and gives it a listener that dismisses
 * that same dialog. It works only when set as that dialog's OnShowListener.
 */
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

  HdrTipShowListener(MiMainActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onShow(DialogInterface dialogInterface)
  {
    // The positive button exists only once the dialog is shown. Its click only dismisses the
    // dialog.
    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(-542411);
    // A listener set on the Button itself replaces the dialog's own click handling for it, so the
    // dismissal has to be done here.
    positiveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        dialog.dismiss();
      }
    });
  }
}
