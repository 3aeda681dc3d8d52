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

  RecordPauseClickListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // While a capture is pending, each click toggles pause: pendingSave true means the video and
    // audio encoders are paused.
    if (MiMainActivity.pendingCapture)
    {
      if (!MiMainActivity.pendingSave)
      {
        MiMainActivity.pendingSave = true;
        if (activity.cameraController2 != null)
        {
          GlEssentialController localController = activity.cameraController2;
          // remember when the pause started
          localController.pauseTime = System.currentTimeMillis();
          if (localController.render != null)
          {
            GLRender localGLRender = localController.render;
            if (localGLRender.videoRecorder != null)
            {
              VideoRecorder localRecorder = localGLRender.videoRecorder;
              if (localRecorder.videoEncoder != null) {
                localRecorder.videoEncoder.pause();
              }
              if (localRecorder.audioEncoder != null) {
                localRecorder.audioEncoder.pause();
              }
            }
          }
        }
        activity.avatarView.setImageResource(2131165882);
        View localView2 = activity.findViewById(2131231220);
        // The blinking animator is built once and reused; it repeats with RESTART and never stops
        // on its own.
        if (activity.recordAnimator == null)
        {
          activity.recordAnimator = ObjectAnimator.ofFloat(localView2, "alpha", new float[] { 0.0F, 1.0F, 0.0F });
          activity.recordAnimator.setRepeatMode(ValueAnimator.RESTART);
          activity.recordAnimator.setRepeatCount(ValueAnimator.INFINITE);
          activity.recordAnimator.setDuration(1000L);
        }
        activity.recordAnimator.start();
        return;
      }
      MiMainActivity.pendingSave = false;
      if (activity.cameraController2 != null)
      {
        GlEssentialController localController = activity.cameraController2;
        // add the length of this pause to the total
        localController.pauseTime = System.currentTimeMillis() - localController.pauseTime;
        // pauseTime held the start time and now holds this pause's length. For example, 10000 to
        // 13000 adds 3000 ms.
        localController.totalPauseTime += localController.pauseTime;
        if (localController.render != null)
        {
          GLRender localGLRender = localController.render;
          if (localGLRender.videoRecorder != null)
          {
            VideoRecorder localRecorder = localGLRender.videoRecorder;
            if (localRecorder.videoEncoder != null) {
              localRecorder.videoEncoder.resume();
            }
            if (localRecorder.audioEncoder != null) {
              localRecorder.audioEncoder.resume();
            }
          }
        }
      }
      activity.avatarView.setImageResource(2131165883);
      // Cancelling leaves the view at whatever alpha the blink had reached, so it is reset to
      // fully opaque.
      activity.findViewById(2131231220).setAlpha(1.0F);
      if (activity.recordAnimator != null) {
        activity.recordAnimator.cancel();
      }
      return;
    }
    // With the panel open, a click stops recording and restores the HDR button.
    if (activity.isProPanelVisible())
    {
      activity.stopVideoRecording();
      activity.enableHdrButton();
      MiMainActivity.resetCaptureState();
      return;
    }
    try
    {
      int i = ScreenUtil.getScreenHeight();
      Toaster localToaster = Toaster.makeText(activity, "");
      View localView = View.inflate(activity, 2131361961, null);
      TextView localTextView = (TextView)localView.findViewById(2131231485);
      if (activity.isCapturing) {
        localTextView.setText("Generating video");
      } else {
        localTextView.setText(activity.getResources().getString(2131493068));
      }
      localToaster.setView(localView);
      localToaster.setDuration(Toast.LENGTH_SHORT);
      // Shows the toast at the bottom, raised by a third of the screen height; a 2400 px screen
      // gives an 800 px offset.
      localToaster.setGravity(Gravity.BOTTOM, 0, i / 3);
      localToaster.show();
    }
    catch (Exception localException) {}
  }
}
