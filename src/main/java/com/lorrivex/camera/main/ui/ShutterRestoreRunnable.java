/*
 * Makes the shutter and the controls around it visible again. The photo button, avatar, sticker
 * button and control panel are shown when present, and indicator_layout is always shown.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class ShutterRestoreRunnable
  implements Runnable
{
  final MiMainActivity activity;

  ShutterRestoreRunnable(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // Each of these fields may be null and is checked first. The view found by id must exist in
    // the current layout.
    if (activity.takePhotoButton != null) {
      activity.takePhotoButton.setVisibility(View.VISIBLE);
    }
    if (activity.avatarView != null) {
      activity.avatarView.setVisibility(View.VISIBLE);
    }
    if (activity.stickerButton != null) {
      activity.stickerButton.setVisibility(View.VISIBLE);
    }
    if (activity.controlPanel != null) {
      activity.controlPanel.setVisibility(View.VISIBLE);
    }
    // This runs last, so the nullable fields are already restored before this lookup runs.
    activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
  }
}
