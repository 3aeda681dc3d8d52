package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.ui.module.TakePhotoButton;

final class TakePhotoTouchListener
  implements TakePhotoButton.ModeIconListener
{
  final MiMainActivity activity;

  TakePhotoTouchListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onModeIconOn()
  {
    boolean bool1 = activity.isCapturing;
    if (bool1)
    {
      boolean bool2 = activity.isLoading2;
      if (bool2)
      {
        double d2 = MiMainActivity.aspectRatio;
        if (d2 > 1.8D)
        {
          activity.takePhotoButton.setImageResource(2131165762);
          return;
        }
        activity.takePhotoButton.setImageResource(2131165761);
        return;
      }
      double d1 = MiMainActivity.aspectRatio;
      if (d1 > 1.8D)
      {
        activity.takePhotoButton.setImageResource(2131165765);
        return;
      }
      activity.takePhotoButton.setImageResource(2131165764);
      return;
    }
    double d = MiMainActivity.aspectRatio;
    if (d > 1.8D)
    {
      activity.takePhotoButton.setImageResource(2131165841);
      return;
    }
    activity.takePhotoButton.setImageResource(2131165840);
  }
  
  @Override
  public final void onModeIconOff()
  {
    boolean bool1 = activity.isCapturing;
    if (bool1)
    {
      boolean bool2 = activity.isLoading2;
      if (bool2)
      {
        double d2 = MiMainActivity.aspectRatio;
        if (d2 > 1.8D)
        {
          activity.takePhotoButton.setImageResource(2131165763);
          return;
        }
        activity.takePhotoButton.setImageResource(2131165760);
        return;
      }
      double d1 = MiMainActivity.aspectRatio;
      if (d1 > 1.8D)
      {
        activity.takePhotoButton.setImageResource(2131165766);
        return;
      }
      activity.takePhotoButton.setImageResource(2131165759);
      return;
    }
    double d = MiMainActivity.aspectRatio;
    if (d > 1.8D)
    {
      activity.takePhotoButton.setImageResource(2131165842);
      return;
    }
    activity.takePhotoButton.setImageResource(2131165837);
  }
}
