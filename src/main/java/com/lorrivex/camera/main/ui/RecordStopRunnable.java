/*
 * Ends a recording for TakePhotoLongClickListener. It always resets the capture state, timers and
 * countdown, and it stops the controller's recording and re-enables HDR only when a controller
 * exists.
 */
package com.lorrivex.camera.main.ui;

final class RecordStopRunnable
  implements Runnable
{
  final TakePhotoLongClickListener recordListener;

  RecordStopRunnable(TakePhotoLongClickListener listener)
  {
    recordListener = listener;
  }
  
  @Override
  public final void run()
  {
    MiMainActivity.resetCaptureState();
    recordListener.activity.cancelTimers();
    recordListener.activity.resetCountdownProgress();
    if (recordListener.activity.cameraController != null)
    {
      recordListener.activity.cameraController.stopRecording();
      recordListener.activity.enableHdrButton();
    }
  }
}
