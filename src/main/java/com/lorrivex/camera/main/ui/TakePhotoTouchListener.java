package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.ui.module.TakePhotoButton;

final class TakePhotoTouchListener
  implements TakePhotoButton.ModeIconListener
{
  final MiMainActivity activity;

  TakePhotoTouchListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onModeIconOn()
  {
    if (activity.isCapturing)
    {
      if (activity.isLoading2)
      {
        if (MiMainActivity.aspectRatio > 1.8D)
        {
          activity.takePhotoButton.setImageResource(2131165762);
          return;
        }
        activity.takePhotoButton.setImageResource(2131165761);
        return;
      }
      if (MiMainActivity.aspectRatio > 1.8D)
      {
        activity.takePhotoButton.setImageResource(2131165765);
        return;
      }
      activity.takePhotoButton.setImageResource(2131165764);
      return;
    }
    if (MiMainActivity.aspectRatio > 1.8D)
    {
      activity.takePhotoButton.setImageResource(2131165841);
      return;
    }
    activity.takePhotoButton.setImageResource(2131165840);
  }
  
  @Override
  public final void onModeIconOff()
  {
    if (activity.isCapturing)
    {
      if (activity.isLoading2)
      {
        if (MiMainActivity.aspectRatio > 1.8D)
        {
          activity.takePhotoButton.setImageResource(2131165763);
          return;
        }
        activity.takePhotoButton.setImageResource(2131165760);
        return;
      }
      if (MiMainActivity.aspectRatio > 1.8D)
      {
        activity.takePhotoButton.setImageResource(2131165766);
        return;
      }
      activity.takePhotoButton.setImageResource(2131165759);
      return;
    }
    if (MiMainActivity.aspectRatio > 1.8D)
    {
      activity.takePhotoButton.setImageResource(2131165842);
      return;
    }
    activity.takePhotoButton.setImageResource(2131165837);
  }
}
