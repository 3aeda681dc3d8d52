package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.toast.Toaster;
import com.blankj.utilcode.util.PermissionUtils;
import com.image.singleselector.util.DensityUtil;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.camera.RestartPreviewRunnable;
import com.lorrivex.camera.main.camera.ShutterRunnable;
import com.lorrivex.camera.main.db.FilterDbHelper;
import com.lorrivex.camera.main.effect.data.source.request.EffectChangeSource;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements
        SensorEventListener,
        View.OnClickListener,
        View.OnTouchListener,
        EffectChangeSource.CameraEventListener {
    public static float aspectRatio;
    public static float focusValue;
    public GLRender glRender;
    public boolean captureRequested;
    public boolean isLoading;
    public View contentView;
    SeekBar beautySeekBar;
    boolean collageMode;
    public AnimatorSet focusAnimator;
    CoolFloatingCameraButton floatingCameraButton;
    TextView statusText;
    StickerView stickerView;
    boolean isRecordingFlag;
    private int currentMode;
    RelativeLayout controlPanel;
    public AnimatorSet fadeOutAnimation;
    RecyclerView effectRecycler, effectRecycler2;
    TakePhotoButton takePhotoButton;
    ImageButton flashButton;
    int beautyLevel;
    CaptureTimer captureTimer;
    long lastResumeTime;
    CircleProgressBar progressBar;
    private FrameLayout filterPanel;
    FrameLayout dimOverlay;
    boolean ignoreUpdate;
    private AnimatorSet flashAnimator;
    public GlEssentialController cameraController2;
    public ImageButton flashButton2;
    public ImageButton hdrButton;
    public ImageButton effectButton;
    public FrameLayout previewContainer2;
    public boolean isCapturing = false;
    public boolean isLoading2 = false;
    public boolean cameraEnabled = false;
    /**
     * Volatile because timer tasks run on other threads than the UI thread that writes it.
     */
    private volatile int panelTimerState = 0;
    /**
     * Default 2 gives the 500 ms collage countdown.
     */
    int burstMode = 2;

    /**
     * Pages are the given views themselves, added and removed by position. That is why
     * isViewFromObject compares by identity.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    final class PendingActionTask extends java.util.TimerTask {

        @Override
        public final void run() {
            // TimerTask runs on the Timer's own thread, and views may only be touched on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Acts only while panelTask is still set, so clearing panelTask stops a tick
                    // that is already queued on the UI thread.
                    if (panelTask != null) {
                        onShutterClick();
                    }
                }
            });
        }
    }

    /**
     * The overlay takes the preview's margins and size, so the flash covers only the preview area.
     */
    public final void flashContentOverlay() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setBackgroundColor(0x80000000);
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewContainer2.getLayoutParams();
            RelativeLayout.LayoutParams flashParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            flashParams.topMargin = previewParams.topMargin;
            flashParams.bottomMargin = previewParams.bottomMargin;
            flashParams.width = previewParams.width;
            flashParams.height = previewParams.height;
            contentView.setLayoutParams(flashParams);
        }
        // Cancels any running flash so that only one animator drives contentView's alpha.
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        flashAnimator = new AnimatorSet();
        // Alpha goes up to 1 and back to 0 in 100 ms, about 25 ms per step.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 0.5f, 1.0f, 0.5f, 0.0f);
        flashAnimator.setDuration(100L);
        flashAnimator.play(fadeAnim);
        flashAnimator.start();
        // Added after start(), but the end callback comes later on the UI thread, so it still runs
        // and hides the overlay.
        flashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (contentView != null) {
                    contentView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public final void hideFilterPanel() {
        // May be called from any thread; the view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (dimOverlay != null) {
                    dimOverlay.setVisibility(View.GONE);
                }
                if (fadeOutAnimation != null) {
                    fadeOutAnimation.cancel();
                    // Fade state is reset only when an animation existed to cancel.
                    resetFadeState(MiMainActivity.this);
                }
            }
        });
    }

    final class PrimaryMessageTask extends java.util.TimerTask {
        private PrimaryMessageTask() {
        }

        /**
         * The byte argument is ignored. This constructor only makes a non-private entry point to
         * the private one.
         */
        PrimaryMessageTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            // The handler delivers 273 on its own looper; nothing is sent while sleepHandler is
            // null.
            if (sleepHandler != null) {
                sleepHandler.sendEmptyMessage(273);
            }
        }
    }

    final class SecondaryMessageTask extends java.util.TimerTask {
        private SecondaryMessageTask() {
        }

        SecondaryMessageTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    final class HideLabelTask extends java.util.TimerTask {
        private HideLabelTask() {
        }

        HideLabelTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Hides the hint only while hintTask is still set, so a task cleared after its
                    // tick was queued has no effect.
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideIndicatorTask extends java.util.TimerTask {
        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class FadeOverlayTask extends java.util.TimerTask {
        private FadeOverlayTask() {
        }

        FadeOverlayTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask2 extends java.util.TimerTask {
        private HideHintTask2() {
        }

        HideHintTask2(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask extends java.util.TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideCaptionTask extends java.util.TimerTask {
        private HideCaptionTask() {
        }

        HideCaptionTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Resets panelTimerState first. With a mode other than 0 and no capture running, a collage
     * shot uses burstMode 0 (immediate) or 1, 2, 3 (125, 500, 2000 ms countdown); any other
     * burstMode does nothing. Without collage mode the session is finished. While capturing, a
     * press starts or stops video, keyed on isLoading2.
     */
    private void onShutterClick() {
        int successState = 0;

        try {
            panelTimerState = successState;
            if (ShootingModeIndicator.getCurrentMode() != 0) {
                if (!isCapturing) {
                    captureRequested = true;
                    if (collageMode) {
                        if (burstMode == 0) {
                            glRender.runOnRenderThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // Runs on the render thread: flush, read back the frame, then
                                    // apply effects to the read bitmap.
                                    glRender.flushFrame();
                                    Bitmap rawFrame = glRender.readPixels();
                                    Bitmap processedFrame = glRender.applyEffects(rawFrame);
                                    CameraParams params = cameraController2.cameraParams;
                                    try {
                                        // The shutter effect is posted only when it is enabled,
                                        // silent shutter is off and an activity exists.
                                        if (!params.shutterEffectDisabled && !MiApplication.silentShutter && params.activity != null) {
                                            params.activity.runOnUiThread(new ShutterRunnable(params));
                                        }
                                        if (params.activity != null) {
                                            // With an activity, the preview restarts 120 ms later
                                            // on the UI thread. Without one it restarts right away
                                            // on the render thread.
                                            params.activity.getWindow().getDecorView().postDelayed(new RestartPreviewRunnable(params), 120L);
                                        } else {
                                            params.restartPreview();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Failures in the shutter or restart step are swallowed, so
                                    // the captured frame is still handed to captureTimer.
                                    captureTimer.onCaptured(processedFrame);
                                }
                            });
                            return;
                        }
                        if (burstMode == 3) {
                            captureTimer.startCountdown(2000L);
                            return;
                        }
                        if (burstMode == 2) {
                            captureTimer.startCountdown(500L);
                            return;
                        }
                        if (burstMode == 1) {
                            captureTimer.startCountdown(125L);
                            return;
                        }
                    } else {
                        finishCaptureSession();
                        return;
                    }
                } else {
                    if (isLoading2) {
                        isLoading2 = false;
                        if (cameraController2 != null) {
                            cameraController2.stopRecording();
                            enableHdrButton();
                        }
                        if (takePhotoButton != null) {
                            if (aspectRatio > 1.8) {
                                takePhotoButton.setImageResource(2131165766);
                            } else {
                                takePhotoButton.setImageResource(2131165759);
                            }
                        }
                        if (floatingCameraButton != null) {
                            floatingCameraButton.setImageResource(2131165759);
                        }
                        MobclickAgent.onEvent(this, "main_click_videostop");
                        return;
                    }
                    // Recording does not start without the audio permission. The request replaces
                    // this press.
                    boolean hasMicPermission = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
                    if (!hasMicPermission) {
                        requestMicrophonePermission();
                        return;
                    }
                    isLoading2 = true;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8) {
                            takePhotoButton.setImageResource(2131165763);
                        } else {
                            takePhotoButton.setImageResource(2131165760);
                        }
                    }
                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(2131165760);
                    }
                    if (!isRecordingFlag) {
                        showToast(getString(2131493160));
                        return;
                    }
                    if (glRender != null) {
                        // The callback is set before startRecording so the saved result reaches
                        // it. A null path is ignored.
                        glRender.imageSaveCallback = new AssetUnzipper.ImageSaveCallback() {
                            @Override
                            public final void onSaved(final String savedPath) {
                                if (savedPath != null) {
                                    // new Handler() binds to the looper of the thread that calls
                                    // onSaved. Extraction then waits 500 ms and runs off the UI
                                    // thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            isLoading = true;
                                            new Thread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    AssetUnzipper.extract(getApplicationContext(), savedPath);
                                                    loadLatestThumbnail();
                                                }
                                            }).start();
                                        }
                                    }, 500L);
                                }
                            }
                        };
                    }
                    if (cameraController2 != null) {
                        cameraController2.startRecording();
                        disableHdrButton();
                        return;
                    }
                }
                return;
            }
            // Photo mode: a press toggles hold-to-record video
            if (!MiApplication.isHdrEnabled || collageMode) {
                // The press-and-hold path below runs only with HDR on and outside collage mode.
                return;
            }
            if (ignoreUpdate) {
                if (MiApplication.isPreviewing) {
                    MiApplication.isPreviewing = false;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8) {
                            takePhotoButton.setImageResource(2131165766);
                        } else {
                            takePhotoButton.setImageResource(2131165759);
                        }
                    }
                    // A stop that comes 1.2 s to 10 s after lastResumeTime ends the recording at
                    // once. Any other elapsed time waits until 1.9 s after lastResumeTime. For
                    // example, 700 ms elapsed gives a 1200 ms delay.
                    if (System.currentTimeMillis() - lastResumeTime >= 1200L
                            && System.currentTimeMillis() - lastResumeTime <= 10000L) {
                        cancelTimers();
                        resetCountdownProgress();
                        if (cameraController2 != null) {
                            cameraController2.stopRecording();
                            enableHdrButton();
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                clearRecordingFlag();
                                cancelTimers();
                                resetCountdownProgress();
                                if (cameraController2 != null) {
                                    cameraController2.stopRecording();
                                    enableHdrButton();
                                }
                            }
                        }, 1900L - (System.currentTimeMillis() - lastResumeTime));
                    }
                } else {
                    // The release came before message 275 was delivered. The pending message is
                    // dropped and the progress reset, so nothing is stopped.
                    timeoutHandler.removeMessages(275);
                    cancelTimers();
                    resetCountdownProgress();
                }
                ignoreUpdate = false;
                return;
            }
        } catch (final Exception e) {
            // A failure in the toast is ignored, so the saving indicator is still cleared.
            try {
                Toaster.makeText(this, this.getResources().getString(2131493025)).show();
            } catch (Exception exception) {
            }
            setSavingIndicator(false);
            return;
        }
        try {
            if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                requestMicrophonePermission();
                return;
            }
            // Stickers are cleared before recording starts.
            if (hasStickers()) {
                stickerView.clearStickers();
            }
            cancelControlsTimer();
            hideTimerLabel();
            progressBar.setVisibility(View.VISIBLE);
            // Only ratios strictly between 1.8 and 1.9 get the larger 1.3 scale; all others use
            // 1.2.
            if (aspectRatio > 1.8 && aspectRatio < 1.9) {
                progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350L).start();
            } else {
                progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
            }
            // Message 275 is due when the 350 ms scale animation ends. A release before then
            // removes it again in the ignoreUpdate branch.
            timeoutHandler.sendEmptyMessageDelayed(275, 350L);
            // Marks a press in progress, so the next call takes the ignoreUpdate branch instead of
            // starting again.
            ignoreUpdate = true;
        } catch (Exception e) {
        }
    }

    public final void setupExposureSeekBar() {
        try {
            final CameraParams params = cameraController2.cameraParams;
            if (params != null) {
                final CameraParams.ExposureRange range = params.getExposureRange();
                if (range != null) {
                    if (range.supported) {
                        // The seek bar cannot go below zero, so the range is shifted by minValue.
                        // For a range of -12 to 12, max is 24 and exposure 0 sits at progress 12.
                        beautySeekBar.setMax(range.maxValue - range.minValue);
                        beautySeekBar.setProgress(params.getExposure() - range.minValue);
                        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Locks on params and writes only when params.ready, so a drag
                                // cannot set exposure on parameters that are not ready.
                                synchronized (params) {
                                    if (params.ready) {
                                        try {
                                            // Undoes the minValue shift, so progress 12 in a -12
                                            // to 12 range sets exposure 0.
                                            params.setExposure(range.minValue + progress);
                                        } catch (RuntimeException e) {
                                            try {
                                                Toaster.makeText(MiMainActivity.this, MiMainActivity.this.getResources().getString(2131493038)).show();
                                            } catch (Exception exception) {
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public final void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public final void onStopTrackingTouch(SeekBar seekBar) {
                                // The stored value is the shifted progress, not the exposure
                                // itself. The same value goes to both the front and rear keys.
                                int exposureValue = seekBar.getProgress();
                                PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).edit().putInt("front_camera_exposure", exposureValue).apply();
                                PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).edit().putInt("rear_camera_exposure", exposureValue).apply();
                                refreshExposure(MiMainActivity.this);
                            }
                        });
                        beautySeekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                if (!glRender.isRendering) {
                                    if (isControlsTimerActive()) {
                                        cancelControlsTimer();
                                    }
                                    onPreviewTouched(MiMainActivity.this);
                                }
                                // Returning false lets the seek bar still handle the touch itself.
                                return false;
                            }
                        });
                        // Exposure starts at 0 whether or not the range is supported. Here the
                        // seek bar is bound first.
                        params.setExposure(0);
                        return;
                    }
                    params.setExposure(0);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Clears panelTimerState. The filter panel and screen brightness are restored only while
     * rendering and saving, but the preview stops in either case.
     */
    final void finishCaptureSession() {
        panelTimerState = 0;
        if (cameraController2 != null) {
            CameraParams params = cameraController2.cameraParams;
            if (params != null) {
                if (glRender != null && glRender.isRendering && MiApplication.isSaving) {
                    filterPanel.setVisibility(View.VISIBLE);
                    resetScreenBrightness();
                }
                params.stopPreview();
            }
        }
    }

    private long getTimerDelayMillis() {
        String delaySetting = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        long delayMillis = 0L;
        try {
            // The preference holds whole seconds, so "3" gives 3000 ms. Multiplying by 1000L keeps
            // the product in long, and a value that does not parse leaves 0.
            delayMillis = Integer.parseInt(delaySetting) * 1000L;
        } catch (NumberFormatException numberFormatException) {
        }
        return delayMillis;
    }

    /**
     * dualMode makes repeat calls no-ops until closeBottomPanel clears it.
     */
    final void openBottomPanel() {
        if (!dualMode) {
            cancelToast();
            hideTimerLabel();
            cancelControlsTimer();
            colorTempLayout.setVisibility(View.INVISIBLE);
            previewContainer.setVisibility(View.VISIBLE);
            float translationY = 0.0f;
            previewContainer.animate().setDuration(250L).translationY(translationY);
            dualMode = true;
            if (aspectButton.isSelected()) {
                findViewById(2131231378).setVisibility(View.INVISIBLE);
            }
            aspectButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            flashButton2.setVisibility(View.INVISIBLE);
            effectApplyButton.setVisibility(View.INVISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
            collageIconButton.setVisibility(View.INVISIBLE);
            if (glRender != null && glRender.isRendering && cameraSwitchButton != null && cameraSwitchButton.isSelected()) {
                beautySeekBar.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                beautyIconLow.setVisibility(View.INVISIBLE);
                beautyIconHigh.setVisibility(View.INVISIBLE);
            }
            float translationY1;
            // Offset bands by aspectRatio are above 2.05, (1.9, 2.05], (1.8, 1.9], (1.6, 1.8],
            // (1.52, 1.6] and the rest, so a ratio of exactly 1.9 takes the 1.8 band. Negative
            // values move the controls up.
            if (effectScroll == null || effectScroll.getVisibility() != View.VISIBLE) {
                if (aspectRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.isNotchDevice) {
                        translationY1 = -com.blankj.utilcode.util.d.a(167.0F);
                    } else {
                        translationY1 = -com.blankj.utilcode.util.d.a(157.0F);
                    }
                } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                    if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.isNotchDevice) {
                        translationY1 = -com.blankj.utilcode.util.d.a(157.0F);
                    } else {
                        translationY1 = -com.blankj.utilcode.util.d.a(147.0F);
                    }
                } else if (aspectRatio > 1.8) {
                    if (ScreenUtil.isNotchDevice) {
                        translationY1 = -com.blankj.utilcode.util.d.a(158.0F);
                    } else {
                        translationY1 = -com.blankj.utilcode.util.d.a(112.0F);
                    }
                } else if (aspectRatio > 1.6) {
                    translationY1 = -com.blankj.utilcode.util.d.a(167.0F);
                } else if (aspectRatio > 1.52) {
                    translationY1 = -com.blankj.utilcode.util.d.a(175.0F);
                } else {
                    translationY1 = -com.blankj.utilcode.util.d.a(185.0F);
                }
            } else if (aspectRatio > 2.05) {
                if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.isNotchDevice) {
                    translationY1 = -com.blankj.utilcode.util.d.a(247.0F);
                } else {
                    translationY1 = -com.blankj.utilcode.util.d.a(237.0F);
                }
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.isNotchDevice) {
                    translationY1 = -com.blankj.utilcode.util.d.a(237.0F);
                } else {
                    translationY1 = -com.blankj.utilcode.util.d.a(227.0F);
                }
            } else if (aspectRatio > 1.8) {
                if (ScreenUtil.isNotchDevice) {
                    translationY1 = -com.blankj.utilcode.util.d.a(238.0F);
                } else {
                    translationY1 = -com.blankj.utilcode.util.d.a(192.0F);
                }
            } else if (aspectRatio > 1.6) {
                translationY1 = -com.blankj.utilcode.util.d.a(247.0F);
            } else if (aspectRatio > 1.52) {
                translationY1 = -com.blankj.utilcode.util.d.a(255.0F);
            } else {
                translationY1 = -com.blankj.utilcode.util.d.a(265.0F);
            }
            // Cancels the running move so the new one starts from the current position. The
            // listener set on the animator stays for later animations, so each panel direction
            // sets its own.
            takePhotoButton.animate().cancel();
            takePhotoButton.animate().setListener(panelOpenListener).translationY(translationY1)
                    .scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
            takePhotoButton.setExpanded(false);
            progressBar.animate().setListener(panelOpenListener).translationY(translationY1)
                    .scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
            statusText.animate().translationY(translationY1).setDuration(250L).start();
            if (albumButton.getVisibility() == View.VISIBLE) {
                // When the album button shows, the avatar goes 50 dp higher. Duration 0 makes it
                // jump rather than animate.
                avatarView.animate().translationY(translationY1 - DensityUtil.dpToPx(MiMainActivity.this, 50.f)).setDuration(0L).start();
            } else {
                avatarView.animate().translationY(translationY1).setDuration(0L).start();
            }
            findViewById(2131231039).animate().translationY(translationY1).setDuration(0L).start();
            findViewById(2131231160).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only while dualMode is set, and restores what openBottomPanel hid.
     */
    final void closeBottomPanel() {
        if (dualMode) {
            if (isBadgeTimerActive()) {
                cancelHideBadge();
            }
            // The colour temperature row comes back only with the switch button not selected and
            // in a mode other than 4.
            if (colorTempLayout != null && !cameraSwitchButton.isSelected() && ShootingModeIndicator.getCurrentMode() != 4) {
                colorTempLayout.setVisibility(View.VISIBLE);
            }
            previewContainer.animate().setDuration(250L).translationY(ScreenUtil.getBottomInset());
            previewContainer.setVisibility(View.GONE);
            dualMode = false;
            if (aspectButton.isSelected()) {
                findViewById(2131231378).setVisibility(View.VISIBLE);
            }
            // Panorama mode shows the aspect button; other modes show the beauty button.
            if (isPanoramaMode()) {
                aspectButton.setVisibility(View.VISIBLE);
            } else {
                beautyButton.setVisibility(View.VISIBLE);
            }
            if (glRender != null && glRender.isRendering && cameraSwitchButton != null && cameraSwitchButton.isSelected()) {
                beautySeekBar.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                beautyIconLow.setVisibility(View.VISIBLE);
                beautyIconHigh.setVisibility(View.VISIBLE);
            }
            filterToggleButton.setVisibility(View.VISIBLE);
            flashButton2.setVisibility(View.VISIBLE);
            if (effectsEnabled || isPanoramaMode()) {
                effectApplyButton.setVisibility(View.INVISIBLE);
            } else {
                effectApplyButton.setVisibility(View.VISIBLE);
            }
            avatarView.setVisibility(View.VISIBLE);
            if (collageMode && collageIconButton != null) {
                collageIconButton.setVisibility(View.VISIBLE);
            }
            bottomPanel.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            albumButton.setVisibility(View.INVISIBLE);
            takePhotoButton.animate().cancel();
            takePhotoButton.animate().setListener(panelCloseListener).translationY(0.0f).scaleX(1.0f)
                    .scaleY(1.0f).setDuration(250L).start();
            progressBar.animate().setListener(panelCloseListener).translationY(0.0f).scaleX(1.0f)
                    .scaleY(1.0f).setDuration(250L).start();
            statusText.animate().translationY(0.0f).setDuration(250L).start();
            avatarView.animate().translationY(0.0f).setDuration(0L).start();
            stampAdapter.notifyDataChanged();
            findViewById(2131231160).setVisibility(View.VISIBLE);
            alignBottomBar();
            // isPortraitReady gates the rewrite of the favourites table, and it is cleared
            // afterwards so the rewrite runs once per change.
            if (isPortraitReady) {
                try {
                    // Rewrite the saved favourite filters, or leave an empty table when there are none
                    if (FilterAdapter.favoriteNames != null && FilterAdapter.favoriteNames.size() > 0
                            && FilterAdapter.typeNames != null && FilterAdapter.typeNames.size() > 0) {
                        SQLiteDatabase db = FilterDbHelper.getInstance(this).getWritableDatabase();
                        // The table is dropped and rebuilt, so its content is always the current
                        // list and never merged with older rows.
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL(
                                "CREATE TABLE "
                                        + "filter_table"
                                        + " (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                        // Index i is also read from typeNames, so typeNames needs at least as many
                        // entries as favoriteNames.
                        int len = FilterAdapter.favoriteNames.size();
                        for (int i = 0; i < len; i++) {
                            ContentValues values = new ContentValues();
                            values.put("filter_favorite_name", FilterAdapter.favoriteNames.get(i));
                            values.put("filter_type_name", FilterAdapter.typeNames.get(i));
                            db.insert("filter_table", null, values);
                        }
                    } else {
                        SQLiteDatabase db = FilterDbHelper.getInstance(this).getWritableDatabase();
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL(
                                "CREATE TABLE "
                                        + "filter_table"
                                        + " (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception localException) {
                }
                // Cleared and refreshed even when the database work failed, since that exception
                // is swallowed.
                isPortraitReady = false;
                filterAdapter.favorites.refresh();
            }
        }
    }
}
