/*
 * Handles a shutter tap: it clears the toast and the timer label, logs a front- or rear-camera
 * shutter event when no capture is running, and then starts video recording unless the tap repeats
 * too fast.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

final class TakePhotoClickListener
  implements TakePhotoButton.ShutterListener
{
  final MiMainActivity activity;

  TakePhotoClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onShutterClick()
  {
    activity.cancelToast();
    activity.hideTimerLabel();
    if (!activity.isCapturing)
    {
      // A null glRender falls back to the rear shutter event name rather than reading
      // isFrontCamera.
      if (activity.glRender != null)
      {
        if (activity.glRender.isFrontCamera) {
          MobclickAgent.onEvent(activity, "main_click_selfieshutter");
        } else {
          MobclickAgent.onEvent(activity, "main_click_shutter");
        }
      }
      else
      {
        MobclickAgent.onEvent(activity, "main_click_shutter");
      }
    }
    // The fast-click check is keyed by view id. A rapid repeat skips recording, but the event
    // above is still logged.
    if (!ClickGuard.isFastClick(R.id.take_photo_button)) {
      activity.startVideoRecording();
    }
  }
}
