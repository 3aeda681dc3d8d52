/*
 * Backs out of one special state per click, after stopping any video recording: first the pro
 * panel, otherwise night mode, otherwise panorama mode. For panorama in shooting mode 5 it also
 * hides the beauty, filter and effect buttons and re-enters the panorama state. It then brings
 * back either the top bar or the bottom bar.
 */
package com.lorrivex.camera.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class CloseClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  CloseClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Recording is stopped on every click, before any branch is chosen.
    activity.stopVideoRecording();
    if (activity.isProPanelVisible())
    {
      activity.onProModeOff();
      return;
    }
    // Entry 11 must be present; a null value would throw on equals.
    String nightState = activity.settingStates.get(11);
    if (nightState.equals("night_on"))
    {
      MiMainActivity.turnOffNightMode(activity);
      return;
    }
    if (MiMainActivity.isPanoramaMode())
    {
      // exitFoodMode runs on every panorama-mode click; the steps below also need shooting mode 5.
      activity.exitFoodMode();
      if (ShootingModeIndicator.getMode() == 5)
      {
        activity.beautyButton.setVisibility(View.INVISIBLE);
        activity.filterToggleButton.setVisibility(View.GONE);
        activity.effectApplyButton.setVisibility(View.INVISIBLE);
        MiMainActivity.enterPanoramaState(activity);
        // The tip layout is shown in both the slide-in and the fade-in case.
        activity.findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
        float barHeight = activity.topBar.getHeight();
        if (!activity.isLensZoomVisible)
        {
          // Slides the top bar from one bar height down to 0, back into its resting place, over
          // 600 ms.
          ObjectAnimator slideIn = ObjectAnimator.ofFloat(activity.topBar, "translationY", new float[] { barHeight, 0.0F });
          slideIn.setDuration(600L);
          slideIn.start();
          activity.zoomIcon.setVisibility(View.GONE);
          return;
        }
        // With lens zoom visible, bottomControlsBar fades in over 400 ms instead, and the zoom icon waits
        // for the fade to end.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(activity.bottomControlsBar, "alpha", new float[] { 0.0F, 1.0F });
        fadeIn.setDuration(400L);
        fadeIn.start();
        fadeIn.addListener(new ZoomIconFadeListener(this));
      }
    }
  }
}
