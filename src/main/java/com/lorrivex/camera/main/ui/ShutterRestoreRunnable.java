package com.lorrivex.camera.main.ui;

final class ShutterRestoreRunnable
  implements Runnable
{
  final MiMainActivity activity;

  ShutterRestoreRunnable(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void run()
  {
    // Each of these fields may be null and is checked first. The view found by id must exist in
    // the current layout.
    if (activity.takePhotoButton != null) {
      activity.takePhotoButton.setVisibility(0);
    }
    if (activity.avatarView != null) {
      activity.avatarView.setVisibility(0);
    }
    if (activity.stickerButton != null) {
      activity.stickerButton.setVisibility(0);
    }
    if (activity.controlPanel != null) {
      activity.controlPanel.setVisibility(0);
    }
    activity.findViewById(2131231160).setVisibility(0);
  }
}
