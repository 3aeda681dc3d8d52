/*
 * Applies pinch zoom from the shutter button to the camera parameters and shows the resulting zoom
 * as transient text. The avatar and sticker icons are hidden while zooming and come back at the
 * end, except in dual mode.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.SettingLabels;

final class TakePhotoScrollListener
  implements TakePhotoButton.ZoomListener
{
  final MiMainActivity activity;

  TakePhotoScrollListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onZoomChanged(float zoom)
  {
    // The text reads the zoom back from the controller rather than echoing the value passed in. The
    // icons are hidden even when cameraParams is null.
    CameraParams params = activity.cameraController.cameraParams;
    if (params != null)
    {
      params.setZoom(zoom);
      activity.showTransientText("x " + SettingLabels.formatZoom(activity.cameraController.getZoomValue()));
    }
    activity.avatarView.setVisibility(View.INVISIBLE);
    activity.stickerButton.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public final void onZoomEnd()
  {
    // In dual mode the icons stay hidden after zooming.
    if (!activity.dualMode)
    {
      activity.avatarView.setVisibility(View.VISIBLE);
      activity.stickerButton.setVisibility(View.VISIBLE);
    }
  }
}
