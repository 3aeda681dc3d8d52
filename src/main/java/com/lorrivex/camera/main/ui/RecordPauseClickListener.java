/*
 * Handles the record button's click in three states. While pendingCapture is set, each click
 * pauses or resumes, with pendingSave as the pause flag. A pause stops both encoders, stores the
 * start time and starts a blink. A resume adds the pause length to totalPauseTime, restarts the
 * encoders and stops the blink. Otherwise an open panel stops recording, and with neither state
 * the click only shows a toast.
 */
package com.lorrivex.camera.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.Toaster;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.recorder.VideoRecorder;
import com.lorrivex.camera.main.util.ScreenUtil;

final class RecordPauseClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  RecordPauseClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // While a capture is pending, each click toggles pause: pendingSave true means the video and
    // audio encoders are paused.
    if (MiMainActivity.pendingCapture)
    {
      // pendingSave is false while recording runs, so this branch pauses it.
      if (!MiMainActivity.pendingSave)
      {
        MiMainActivity.pendingSave = true;
        // Each link from the controller to the encoders is checked. A missing renderer, recorder
        // or encoder skips only that step, and the icon and blink still change.
        if (activity.cameraController != null)
        {
          GlEssentialController controller = activity.cameraController;
          // remember when the pause started
          controller.pauseTime = System.currentTimeMillis();
          if (controller.render != null)
          {
            GLRender render = controller.render;
            if (render.videoRecorder != null)
            {
              VideoRecorder recorder = render.videoRecorder;
              if (recorder.videoEncoder != null) {
                recorder.videoEncoder.pause();
              }
              if (recorder.audioEncoder != null) {
                recorder.audioEncoder.pause();
              }
            }
          }
        }
        activity.avatarView.setImageResource(R.drawable.record_resume);
        View blinkingView = activity.findViewById(R.id.ui_placement);
        // The blinking animator is built once and reused; it repeats with RESTART and never stops
        // on its own.
        if (activity.recordAnimator == null)
        {
          // The animator stays bound to the view found on first use, and later clicks reuse it.
          activity.recordAnimator = ObjectAnimator.ofFloat(blinkingView, "alpha", new float[] { 0.0F, 1.0F, 0.0F });
          activity.recordAnimator.setRepeatMode(ValueAnimator.RESTART);
          activity.recordAnimator.setRepeatCount(ValueAnimator.INFINITE);
          activity.recordAnimator.setDuration(1000L);
        }
        // Calling start again restarts the blink from alpha 0.
        activity.recordAnimator.start();
        return;
      }
      // Reached only when pendingSave was true, so this is the resume branch.
      MiMainActivity.pendingSave = false;
      if (activity.cameraController != null)
      {
        GlEssentialController controller = activity.cameraController;
        // add the length of this pause to the total
        controller.pauseTime = System.currentTimeMillis() - controller.pauseTime;
        // pauseTime held the start time and now holds this pause's length. For example, 10000 to
        // 13000 adds 3000 ms.
        controller.totalPauseTime += controller.pauseTime;
        if (controller.render != null)
        {
          GLRender render = controller.render;
          if (render.videoRecorder != null)
          {
            VideoRecorder recorder = render.videoRecorder;
            if (recorder.videoEncoder != null) {
              recorder.videoEncoder.resume();
            }
            if (recorder.audioEncoder != null) {
              recorder.audioEncoder.resume();
            }
          }
        }
      }
      activity.avatarView.setImageResource(R.drawable.record_pause);
      // Cancelling leaves the view at whatever alpha the blink had reached, so it is reset to
      // fully opaque.
      activity.findViewById(R.id.ui_placement).setAlpha(1.0F);
      if (activity.recordAnimator != null) {
        activity.recordAnimator.cancel();
      }
      return;
    }
    // With the panel open, a click stops recording and restores the HDR button.
    if (activity.isProPanelVisible())
    {
      // Recording stops before the HDR button returns and the shared capture state is reset.
      activity.stopVideoRecording();
      activity.enableHdrButton();
      MiMainActivity.resetCaptureState();
      return;
    }
    try
    {
      // An exception anywhere while the toast is built or shown is swallowed, and the click then
      // shows nothing.
      int screenHeight = ScreenUtil.getScreenHeight();
      // The toast is created with empty text; the inflated view set below supplies the message.
      Toaster toaster = Toaster.makeText(activity, "");
      View toastView = View.inflate(activity, R.layout.toast_record, null);
      TextView toastText = (TextView)toastView.findViewById(R.id.record_toast_text);
      // isCapturing selects the fixed text Generating video; otherwise the text comes from the
      // record_toast_text string resource.
      if (activity.isCapturing) {
        toastText.setText("Generating video");
      } else {
        toastText.setText(activity.getResources().getString(R.string.record_toast_text));
      }
      toaster.setView(toastView);
      toaster.setDuration(Toast.LENGTH_SHORT);
      // Shows the toast at the bottom, raised by a third of the screen height; a 2400 px screen
      // gives an 800 px offset.
      toaster.setGravity(Gravity.BOTTOM, 0, screenHeight / 3);
      toaster.show();
    }
    catch (Exception ignored) {}
  }
}
