/*
 * Picks the shutter button image for the icon's on and off states. isCapturing chooses video over
 * photo drawables, isRecording within that chooses the recording drawables, and an aspect ratio
 * above 1.8 chooses the tall variant. Each method therefore covers six drawables with early
 * returns.
 */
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
    // For example, isCapturing true, isRecording false and a ratio of 2.0 give
    // shutter_video_idle_on_tall.
    if (activity.isCapturing)
    {
      if (activity.isRecording)
      {
        if (MiMainActivity.aspectRatio > 1.8D)
        {
          activity.takePhotoButton.setImageResource(R.drawable.shutter_recording_on_tall);
          return;
        }
        activity.takePhotoButton.setImageResource(R.drawable.shutter_recording_on);
        return;
      }
      if (MiMainActivity.aspectRatio > 1.8D)
      {
        activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_on_tall);
        return;
      }
      activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_on);
      return;
    }
    // A ratio of exactly 1.8 is not above the threshold, so it gets the normal photo drawable.
    if (MiMainActivity.aspectRatio > 1.8D)
    {
      activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_on_tall);
      return;
    }
    activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_on);
  }
  
  @Override
  public final void onModeIconOff()
  {
    // Mirrors onModeIconOn branch for branch, and its idle video drawables are the same ones
    // onRecordStop sets.
    if (activity.isCapturing)
    {
      if (activity.isRecording)
      {
        if (MiMainActivity.aspectRatio > 1.8D)
        {
          activity.takePhotoButton.setImageResource(R.drawable.shutter_recording_tall);
          return;
        }
        activity.takePhotoButton.setImageResource(R.drawable.shutter_recording);
        return;
      }
      if (MiMainActivity.aspectRatio > 1.8D)
      {
        activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
        return;
      }
      activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
      return;
    }
    if (MiMainActivity.aspectRatio > 1.8D)
    {
      activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_idle_tall);
      return;
    }
    activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_idle);
  }
}
