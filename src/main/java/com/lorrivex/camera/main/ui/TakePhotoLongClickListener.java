/*
 * Turns a long press on the shutter into either a short-video recording or a burst. In short-video
 * mode outside collage mode, onRecordStart checks the microphone, clears panels and timers, grows
 * the progress ring and schedules message 275, and onRecordStop either cancels that message or
 * ends the recording. Otherwise the two calls set and clear the burst flags.
 */
package com.lorrivex.camera.main.ui;

import android.os.Handler;
import android.view.View;

import com.base.common.toast.Toaster;
import com.blankj.utilcode.util.PermissionUtils;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;

final class TakePhotoLongClickListener
  implements TakePhotoButton.RecordListener
{
  final MiMainActivity activity;

  TakePhotoLongClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onRecordStart()
  {
    // Short-video recording path, skipped in collage mode. It needs the microphone permission, and a
    // failed check shows a toast and stops.
    if (MiApplication.shortVideoMode && (!activity.collageMode))
    {
      try
      {
        // A permission that is not granted only triggers the request and ends this call, so this
        // press starts no recording.
        if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO"))
        {
          activity.requestMicrophonePermission();
          return;
        }
      }
      catch (Exception e)
      {
        // If the check itself fails, the call ends without recording, even when showing the toast
        // fails as well.
        try
        {
          Toaster.makeText(activity, R.string.toast_mic_check_failed).show();
        }
        catch (Exception ignored) {}
        return;
      }
      try
      {
        if (activity.hasStickers()) {
          activity.stickerView.dismiss();
        }
        if (activity.isPanelTimerActive()) {
          activity.cancelPanelTimer();
        }
        activity.cancelControlsTimer();
        activity.hideTimerLabel();
        MiMainActivity.resetCaptureState();
        activity.progressBar.setVisibility(View.VISIBLE);
        // Screens with a scale strictly between 1.8 and 1.9 get a larger progress bar, 1.3 instead
        // of 1.2.
        if ((MiMainActivity.aspectRatio > 1.8D) && (MiMainActivity.aspectRatio < 1.9D)) {
          activity.progressBar.animate().scaleX(1.3F).scaleY(1.3F).setDuration(350L).start();
        } else {
          activity.progressBar.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
        }
        // Message 275 is due when the 350 ms scale animation ends; onRecordStop removes it if
        // recording never began.
        activity.timeoutHandler.sendEmptyMessageDelayed(275, 350L);
      }
      catch (Exception ignored) {}
      // Any exception in the block above is swallowed, and this return keeps the burst path below
      // from also running.
      return;
    }
    // Plain recording starts only when not capturing, HDR is not selected and collage mode is off.
    if ((!activity.isCapturing) && (!activity.hdrButton.isSelected()) && (!activity.collageMode))
    {
      // Burst mode is marked on both the activity and MiApplication, and onRecordStop clears both
      // only under the same three conditions.
      activity.isBurstMode = true;
      activity.cancelControlsTimer();
      MiApplication.burstShooting = true;
      activity.mainHandler.sendEmptyMessage(0);
    }
  }
  
  @Override
  public final void onRecordStop()
  {
    if (MiApplication.shortVideoMode && (!activity.collageMode))
    {
      // Not previewing means message 275 may still be pending; it is removed so recording does not
      // start after release.
      if (!MiApplication.longPressRecording)
      {
        activity.timeoutHandler.removeMessages(275);
        activity.cancelTimers();
        activity.resetCountdownProgress();
        MiMainActivity.resetCaptureState();
        return;
      }
      // Clearing the flag first means a second stop call takes the early-return branch above
      // instead of stopping again.
      MiApplication.longPressRecording = false;
      if (activity.takePhotoButton != null)
      {
        if (MiMainActivity.aspectRatio > 1.8D) {
          activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
        } else {
          activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
        }
      }
      // very short or very long recordings are finished after a delay
      if ((System.currentTimeMillis() - activity.lastResumeTime < 1200L) || (System.currentTimeMillis() - activity.lastResumeTime > 10000L))
      {
        // Elapsed time is counted from lastResumeTime. At 500 ms the delay is 1900 − 500 = 1400
        // ms, so the stop lands 1900 ms after that time.
        new Handler().postDelayed(new RecordStopRunnable(this), 1900L - (System.currentTimeMillis() - activity.lastResumeTime));
        return;
      }
      // A recording between 1200 and 10000 ms old is stopped at once, and the HDR button is
      // re-enabled only when a controller exists.
      MiMainActivity.resetCaptureState();
      activity.cancelTimers();
      activity.resetCountdownProgress();
      if (activity.cameraController != null)
      {
        activity.cameraController.stopRecording();
        activity.enableHdrButton();
      }
      return;
    }
    // The burst only ends when none of the three guards that could have blocked its start in
    // onRecordStart applies.
    if (activity.isCapturing) {
      return;
    }
    if (activity.hdrButton.isSelected()) {
      return;
    }
    if (activity.collageMode) {
      return;
    }
    activity.isBurstMode = false;
    activity.finishBurst();
    MiApplication.burstShooting = false;
    activity.statusText.setText("");
    activity.statusText.setVisibility(View.GONE);
  }
}
