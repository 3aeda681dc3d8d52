package com.lorrivex.camera.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class CloseClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  CloseClickListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    activity.stopVideoRecording();
    if (activity.isProPanelVisible())
    {
      activity.onProModeOff();
      return;
    }
    // Entry 11 must be present; a null value would throw on equals.
    String str1 = activity.settingStates.get(11);
    if (str1.equals("night_on"))
    {
      MiMainActivity.turnOffNightMode(activity);
      return;
    }
    if (MiMainActivity.isPanoramaMode())
    {
      activity.exitFoodMode();
      if (ShootingModeIndicator.getMode() == 5)
      {
        activity.beautyButton.setVisibility(View.INVISIBLE);
        activity.filterToggleButton.setVisibility(View.GONE);
        activity.effectApplyButton.setVisibility(View.INVISIBLE);
        MiMainActivity.enterPanoramaState(activity);
        activity.findViewById(2131231300).setVisibility(View.VISIBLE);
        float f = activity.topBar.getHeight();
        if (!activity.isLensZoomVisible)
        {
          // Slides the top bar from one bar height down to 0, back into its resting place, over
          // 600 ms.
          ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(activity.topBar, "translationY", new float[] { f, 0.0F });
          localObjectAnimator3.setDuration(600L);
          localObjectAnimator3.start();
          activity.zoomIcon.setVisibility(View.GONE);
          return;
        }
        // With lens zoom visible, bottomBar2 fades in over 400 ms instead, and the zoom icon waits
        // for the fade to end.
        ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(activity.bottomBar2, "alpha", new float[] { 0.0F, 1.0F });
        localObjectAnimator1.setDuration(400L);
        localObjectAnimator1.start();
        localObjectAnimator1.addListener(new ZoomIconFadeListener(this));
      }
    }
  }
}
