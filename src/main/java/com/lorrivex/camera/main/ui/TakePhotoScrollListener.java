package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.ActionGuard;

final class TakePhotoScrollListener
  implements TakePhotoButton.ZoomListener
{
  final MiMainActivity activity;

  TakePhotoScrollListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onZoomChanged(float paramFloat)
  {
    // The text reads the zoom back from the controller rather than echoing paramFloat. The icons
    // are hidden even when cameraParams is null.
    CameraParams localCameraParams = activity.cameraController2.cameraParams;
    if (localCameraParams != null)
    {
      localCameraParams.setZoom(paramFloat);
      activity.showTransientText("x " + ActionGuard.formatZoom(activity.cameraController2.getZoomValue()));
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
