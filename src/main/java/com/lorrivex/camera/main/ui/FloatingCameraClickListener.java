/*
 * Forwards a floating camera button click to MiMainActivity.startVideoRecording.
 */
package com.lorrivex.camera.main.ui;

final class FloatingCameraClickListener
  implements CoolFloatingCameraButton.FloatingClickListener
{
  final MiMainActivity activity;

  FloatingCameraClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFloatingClick()
  {
    activity.startVideoRecording();
  }
}
