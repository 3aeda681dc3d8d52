/*
 * Handles clicks on MiMainActivity's exposure control. The first click selects exitButton, hides
 * the beauty seek bar and its icons, locks exposure through cameraController and shows a short
 * confirmation. Later clicks open the EV controls instead.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class ExposureLockClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  ExposureLockClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The first click locks exposure and hides the beauty controls. The controls timer is
    // cancelled only on the back camera.
    if (!activity.exitButton.isSelected())
    {
      // The selected state of exitButton is what tells the first click apart from later ones.
      activity.exitButton.setImageResource(R.drawable.exit_button_normal);
      activity.exitButton.setSelected(true);
      if (!activity.glRender.isFrontCamera)
      {
        if (activity.isControlsTimerActive()) {
          activity.cancelControlsTimer();
        }
        activity.beautySeekBar.setVisibility(View.INVISIBLE);
        activity.beautyIconLow.setVisibility(View.INVISIBLE);
        activity.beautyIconHigh.setVisibility(View.INVISIBLE);
      }
      else
      {
        activity.beautySeekBar.setVisibility(View.INVISIBLE);
        activity.beautyIconLow.setVisibility(View.INVISIBLE);
        activity.beautyIconHigh.setVisibility(View.INVISIBLE);
      }
      // Exposure is locked on both cameras, and only after the controls are hidden.
      activity.cameraController.lockExposure();
      activity.showTransientText(activity.getResources().getString(R.string.exposure_locked));
      return;
    }
    // Once selected, a click shows the EV controls; the selected state is not cleared here.
    activity.showEvControls();
  }
}
