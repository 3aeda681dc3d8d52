/*
 * Swaps the settings button between its pressed and normal images by hand. Down also cancels any
 * toast, and up hides the timer label.
 */
package com.lorrivex.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class SettingsButtonTouchListener
  implements View.OnTouchListener
{
  final MiMainActivity activity;

  SettingsButtonTouchListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returning true consumes every event, so click listeners on this view never fire.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      activity.cancelToast();
      activity.settingsButton.setImageResource(R.drawable.settings_button_pressed);
      break;
    case MotionEvent.ACTION_UP:
      activity.hideTimerLabel();
      activity.settingsButton.setImageResource(R.drawable.settings_button_normal);
      break;
    // Moves and ACTION_CANCEL land here, so a cancelled gesture leaves the pressed image in place.
    default:
      break;
    }
    return true;
  }
}
