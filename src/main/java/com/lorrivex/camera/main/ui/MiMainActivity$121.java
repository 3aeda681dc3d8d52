package com.lorrivex.camera.main.ui;

final class MiMainActivity$121
  implements CoolFloatingCameraButton.FloatingClickListener
{
  final MiMainActivity activity;

  MiMainActivity$121(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onFloatingClick()
  {
    activity.startVideoRecording();
  }
}
