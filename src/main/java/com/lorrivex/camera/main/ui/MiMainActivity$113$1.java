package com.lorrivex.camera.main.ui;

final class MiMainActivity$113$1
  implements Runnable
{
  final MiMainActivity$113 recordListener;

  MiMainActivity$113$1(MiMainActivity$113 param113)
  {
    recordListener = param113;
  }
  
  @Override
  public final void run()
  {
    MiMainActivity.access$35500();
    recordListener.activity.cancelTimers();
    recordListener.activity.resetCountdownProgress();
    if (recordListener.activity.cameraController2 != null)
    {
      recordListener.activity.cameraController2.stopRecording();
      recordListener.activity.enableHdrButton();
    }
  }
}
