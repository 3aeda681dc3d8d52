package com.lorrivex.camera.main.ui;

final class FloatingCameraClickListener
  implements CoolFloatingCameraButton.FloatingClickListener
{
  final MiMainActivity activity;

  FloatingCameraClickListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onFloatingClick()
  {
    activity.startVideoRecording();
  }
}
