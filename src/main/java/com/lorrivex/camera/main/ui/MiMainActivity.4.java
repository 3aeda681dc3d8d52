package com.lorrivex.camera.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.Toaster;
import com.blankj.utilcode.util.PermissionUtils;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.daemon.MiAliveJobService;
import com.lorrivex.camera.main.engine.core.base.CaptureResult;
import com.lorrivex.camera.main.engine.core.base.LocalEffect;
import com.lorrivex.camera.main.engine.display.base.OrientationListener;
import com.lorrivex.camera.main.engine.display.control.effect.EffectChangeSource;
import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.filter.reduction.ReductionFilter;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.service.MiNotificationJobService;
import com.lorrivex.camera.main.service.MiNotificationService;
import com.lorrivex.camera.main.service.MiUpdateService;
import com.lorrivex.camera.main.service.MiVersionUpdateJobService;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.module.ColorTemperatureSeekBar;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.ActionGuard;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. It keeps the on-screen toggles in step with settingStates, the GL renderer
 * and cameraController2. settingStates must hold at least 12 entries: index 5 is vignette, 6 is
 * tilt shift, 7 is noise reduction and 11 is night.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {

    public static float screenRatio;
    public static float previewOffsetX;
    /**
     * Starts at 20 so recording is allowed before a real figure is stored. startVideoRecording
     * refuses to start below 10.
     */
    public static long availableStorageMb = 20L;
    static int sSavedCount;

    public GLRender glRender;
    public long lastActionTime;
    public boolean isLoading;
    SeekBar beautySeekBar;
    ImageView beautyIconLow;
    ImageView beautyIconHigh;
    public MenuAdapter filterHolder;
    boolean isBusy;
    public boolean effectsEnabled;
    String cacheDirPath;
    public double lastTiltAngle;
    public double pinchStartDistance;
    public ImageButton modeButton;
    public AnimatorSet focusAnimator;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton beautyButton;
    ImageButton collageIconButton;
    ImageButton effectApplyButton;
    TextView hintLabel;
    FilterAdapter filterAdapter;
    public AnimatorSet fadeOutAnimation;
    protected OrientationListener cameraHelper;
    protected EffectChangeSource cameraController;
    private FrameLayout previewContainer;
    RecyclerView filterRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectRecycler2;
    RecyclerView modeRecycler;
    RecyclerView beautyList;
    ScrollView effectScroll;
    TakePhotoButton takePhotoButton;//拍摄大按钮
    ImageButton flashButton;//闪光灯按钮
    ImageButton cameraSwitchButton;
    LinearLayout bottomBar;
    FrameLayout bottomPanel;
    ImageButton shortcutButton;
    private TimerTask panelTask;
    private ObjectAnimator alphaAnimator;
    SeekBar vignetteSeekBar;
    List<String> settingStates;
    CollageIndicatorView collageIndicator;
    boolean foodModeActive;
    LinearLayout popupLayout;
    boolean handled;
    private GestureDetector gestureDetector;
    RelativeLayout colorTempLayout;
    ImageView tiltShiftIcon;
    ImageView vignetteIcon;
    FrameLayout settingPanel;
    boolean isWhiteBalanceOn;
    boolean isExposureOn;
    boolean isIsoOn;
    boolean isFocusOn;
    boolean isShutterOn;
    boolean isAwbOn;
    boolean isSaturationOn;
    boolean isContrastOn;
    public GlEssentialController cameraController2;
    public ImageButton modeMenuButton;
    public ImageButton hdrButton;
    ImageButton exitButton;
    ImageButton aspectButton;
    public GLRootView glRootView;
    public ShortcutPagerAdapter viewPagerAdapter;
    public StorageHelper cameraUtils;
    CaptureResult pendingEffectA = null;
    LocalEffect pendingEffectB = null;
    String flashMode = "flash_off";
    public boolean isCapturing = false;
    public boolean isLoading2 = false;
    public boolean cameraEnabled = false;
    boolean beautyActive = false;
    /**
     * Timer states are volatile because TimerTask callbacks read or write them off the UI thread.
     */
    private volatile int panelTimerState = 0;
    private boolean isHdrReady = false;
    private volatile int controlsTimerState = 0;
    private volatile int hintTimerState = 0;
    boolean actionTaken = false;
    boolean isTiltShiftDefault = true;
    boolean isTiltShiftActive = false;
    boolean isTiltShiftLocked = false;
    boolean isVignetteDefault = true;
    boolean isVignetteActive = false;
    ArrayList<String> savedFilterTypes = new ArrayList<>();
    ArrayList<String> pendingFilterNames = new ArrayList<>();
    int counter = 0;

    /**
     * The handler may not exist when the timer fires, so sending is skipped then.
     */
    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Each page object is the View itself, so isViewFromObject is an identity check. The list must
     * not change while the pager uses it.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * TimerTask runs on the timer thread, so hiding the view is posted to the UI thread. A null
     * hintTask skips the hide.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        hintTimerState = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask2 extends TimerTask {
        private HideHintTask2() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        hintTimerState = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideCaptionTask extends TimerTask {
        private HideCaptionTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        hintTimerState = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    // Runs the shutter action once the countdown has elapsed
    final class PendingActionTask extends TimerTask {
        /**
         * This fires on the timer thread, so the shutter runs on the UI thread. It is skipped when
         * panelTask has been cleared.
         */
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (panelTask != null) {
                        performShutterAction();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // All touch handling goes to the gesture detector, and its result decides whether the
        // event is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    final void resetTiltVignetteIcons() {
        isTiltShiftDefault = true;
        isTiltShiftActive = false;
        isTiltShiftLocked = false;
        tiltShiftIcon.setImageResource(R.drawable.tilt_shift);
        isVignetteDefault = true;
        isVignetteActive = false;
        vignetteIcon.setImageResource(R.drawable.vignette);
    }

    /**
     * Tilt shift cannot run with HDR or noise reduction, so both are switched off first. Only
     * panorama mode persists the choice.
     */
    final void enableTiltShift() {
        if (MiMainActivity.isPanoramaMode()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", true);
            editor.apply();
        }
        if (hdrButton.isSelected()) {
            resetHdrIcon();
        }
        if (effectsEnabled) {
            disableNoiseReduction();
        }
        // Index 6 tracks tilt shift.
        settingStates.set(6, "tilt_shift_on");
        cameraController2.setTiltShift(true);
        resetPanelState();
    }

    public final void disableTiltShift() {
        if (MiMainActivity.isPanoramaMode()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", false);
            editor.apply();
        }
        settingStates.set(6, "tilt_shift_off");
        cameraController2.setTiltShift(false);
        // Clears the tilt-line variant too, so one call turns off both tilt-shift forms.
        cameraController2.setTiltLineShift(false);
    }

    final void disableVignette() {
        settingStates.set(5, "vignette_off");
        glRender.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(View.GONE);
        // Refreshes the filter list so it shows vignette as off.
        filterHolder.mObservable.notifyChanged();
    }

    /**
     * Noise reduction cannot run with night, HDR or tilt shift, so each is turned off before the
     * filter is swapped.
     */
    public final void enableNoiseReduction() {
        effectsEnabled = true;
        exitNightModeIfActive();
        if (hdrButton.isSelected()) {
            resetHdrIcon();
        }
        if (isTiltShiftOn()) {
            disableTiltShift();
        }
        if (isTiltLineShift()) {
            disableTiltShift();
        }
        settingStates.set(7, "reduction_on");
        cameraController2.filterProcessor.setFilter(new ReductionFilter(MiApplication.getInstance()));
        resetPanelState();
        if (effectApplyButton != null) {
            effectApplyButton.setVisibility(View.INVISIBLE);
        }
        resetEffects();
        bottomPanel.setVisibility(View.INVISIBLE);
    }

    public final void disableNoiseReduction() {
        effectsEnabled = false;
        settingStates.set(7, "reduction_off");
        cameraController2.filterProcessor.setFilter(new NormalFilter(MiApplication.getInstance()));
        // Modes 4 and 5 keep the effect button hidden after noise reduction ends.
        if (ShootingModeIndicator.getMode() != 4
                && ShootingModeIndicator.getMode() != 5
                && effectApplyButton != null) {
            effectApplyButton.setVisibility(View.VISIBLE);
        }
    }

    public final void onFoodModeClick() {
        MobclickAgent.onEvent(MiMainActivity.this, "main_click_food");
        enterFoodMode();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The hint shows only on the first food-mode entry. The flag is cleared even if the toast
        // fails.
        if (sharedPreferences.getBoolean("preference_first_open_color_temperature", true)) {
            int height = ScreenUtil.getScreenHeight();
            try {
                Toast toast = Toaster.makeText(this, getResources().getString(R.string.food_toast));
                // Taller screens push the toast higher. A height of 2340 gives an offset of 780
                // px, and 1920 / 3.6 gives 533 px.
                if (screenRatio > 1.9) {
                    toast.setGravity(Gravity.BOTTOM, 0, Math.round(height / 3.0f));
                } else {
                    toast.setGravity(Gravity.BOTTOM, 0, Math.round(height / 3.6f));
                }
                toast.show();
            } catch (Exception e) {
                // ignore
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("preference_first_open_color_temperature", false);
            editor.apply();
        }
    }

    public final void enterFoodMode() {
        resetPanelState();
        updateFoodTorch();
        if (isProPanelVisible()) {
            onProModeOff();
        }
        if (hdrButton.isSelected()) {
            resetHdrIcon();
        }
        // Food mode runs with beauty at level 0.
        if (beautyActive) {
            setBeautyLevel(0);
        }

        if (settingPanel.getVisibility() == View.VISIBLE) {
            hideSettingPanel();
        }
        aspectButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        effectApplyButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.GONE);
        glRender.setFoodMode(true);
        ((ColorTemperatureSeekBar) findViewById(R.id.seekBar)).setProgress(PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("preference_color_temperature_value", 75));
        // Runs last. enableTiltShift calls resetPanelState again after the food-mode views are
        // set.
        enableTiltShift();
    }

    public final void exitFoodMode() {
        resetColorTempButton();
        foodModeActive = false;
        resetControlsTimer();
        resetControlsTimer();
        aspectButton.setVisibility(View.INVISIBLE);
        // Mode 5 keeps beauty and effect buttons hidden after food mode ends.
        if (ShootingModeIndicator.getMode() != 5) {
            beautyButton.setVisibility(View.VISIBLE);
            effectApplyButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.INVISIBLE);
            effectApplyButton.setVisibility(View.INVISIBLE);
        }
        if (settingStates.get(11).equals("night_on")) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        glRender.setFoodMode(false);
        // disableTiltShift clears both tilt forms, so one call is enough.
        if (isTiltShiftOn()) {
            disableTiltShift();
            return;
        }
        if (isTiltLineShift()) {
            disableTiltShift();
        }
    }

    public final void resetColorTempButton() {
        aspectButton.setSelected(false);
        aspectButton.setImageResource(R.drawable.ic_aspect_ratio_gray);
        ((ColorTemperatureSeekBar) findViewById(R.id.seekBar)).setVisibility(View.INVISIBLE);
    }

    /**
     * The icon always changes, but flashMode is updated and applied only when cameraParams exists.
     */
    private void updateFoodTorch() {
        foodModeActive = true;
        boolean openTorch = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("preference_open_torch_in_food", false);
        CameraParams cameraParams = cameraController2.cameraParams;
        if (openTorch) {
            this.flashButton.setImageResource(R.drawable.flash_auto);
            if (cameraParams != null) {
                this.flashMode = "flash_torch";
                cameraParams.setFlashMode(this.flashMode);
                return;
            }
        } else {
            this.flashButton.setImageResource(R.drawable.flash_off);
            if (cameraParams != null) {
                this.flashMode = "flash_off";
                cameraParams.setFlashMode(this.flashMode);
            }
        }
    }

    final void enableFlashButton() {
        if (flashButton != null) {
            flashButton.setClickable(true);
        }
        resetControlsTimer();
    }

    final void exitNightModeIfActive() {
        // isBusy is the flag that triggers stopNightMode here. Leaving it restores the collage
        // button and flash.
        if (isBusy) {
            stopNightMode();
            collageIconButton.setVisibility(View.INVISIBLE);
            enableFlashButton();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // If camera permission is missing, the request is made once and the storage check is
            // skipped.
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                requestCameraPermissions();
                return;
            }
            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestCameraPermissions();
            }
        } catch (Exception e) {
            try {
                Toaster.makeText(MiMainActivity.this, R.string.no_premission).show();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each start clears the "notification" preference.
        sharedPreferences.edit().putBoolean("notification", false).apply();
        // Background jobs are scheduled 3 s after start, off the critical start path. Failures are
        // swallowed.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // API 21 and up uses the job services. Older devices start the services
                    // directly, and only when they are not already running.
                    if (Build.VERSION.SDK_INT >= 21) {
                        MiAliveJobService.scheduleJob(MiMainActivity.this);
                        if (PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this)
                                .getBoolean("preference_notification_push", true)) {
                            MiNotificationJobService.scheduleJob(MiMainActivity.this);
                        }
                        MiVersionUpdateJobService.scheduleJob(MiMainActivity.this);
                    } else {
                        if (!isServiceRunning(MiMainActivity.this, "com.lorrivex.camera.main.service.MiNotificationService")) {
                            if (PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this)
                                    .getBoolean("preference_notification_push", true)) {
                                MiNotificationService.start(MiMainActivity.this);
                            }
                        }
                        if (!isServiceRunning(MiMainActivity.this, "com.lorrivex.camera.main.service.MiUpdateService")) {
                            MiUpdateService.start(MiMainActivity.this);
                        }
                    }
                } catch (Exception ignored) {
                    // ignore
                }
            }
        }, 3000);

        cameraUtils = new StorageHelper(this);

        try {
            List<FilterType> list = new ArrayList<>();
            list.clear();
            // This is the adapter's own list, so the inserts below change it in place. The later
            // assignment keeps the same reference.
            List<FilterType> filterList = this.filterAdapter.filterTypes;
            if (this.pendingFilterNames != null && this.pendingFilterNames.size() > 0) {
                // The old list is emptied, then replaced by pendingFilterNames itself, so both
                // names point to the same list.
                FilterAdapter.customFilterNames.clear();
                FilterAdapter.customFilterNames = this.pendingFilterNames;
                FilterAdapter.customFilterCount = FilterAdapter.customFilterNames.size();
            }
            if (this.savedFilterTypes != null && this.savedFilterTypes.size() > 0) {
                for (int i = 0; i < this.savedFilterTypes.size(); i++) {
                    // Each insert goes to index 2, so the saved order is reversed. Saved [A, B]
                    // puts B at 2 and A at 3. An unknown name makes valueOf throw, and a list
                    // shorter than 2 makes add throw. Either way the rest is skipped silently, and
                    // items already inserted stay.
                    filterList.add(2, FilterType.valueOf(this.savedFilterTypes.get(i)));
                }
            }
            filterAdapter.filterTypes = filterList;
            filterAdapter.mObservable.notifyChanged();
        } catch (Exception ignored) {
            // ignore
        }
    }

    final void resetPanelState() {
        if (isBusy) {
            collageIndicator.setVisibility(View.VISIBLE);
        }

        // The bottom bar comes back only in night mode.
        if (settingStates.get(11).equals("night_on")) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        ((FrameLayout) findViewById(R.id.hdr_frame_layout)).setVisibility(View.GONE);
        modeMenuButton.setSelected(false);
        modeMenuButton.setImageResource(R.drawable.mode_pre);
    }

    final void hidePopup() {
        if (popupLayout != null) {
            if (popupLayout.getVisibility() == View.VISIBLE) {
                popupLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Greys out and locks the mode menu, closing any open panel or popup first.
     * enableModeMenuButton reverses this.
     */
    private void disableModeMenuButton() {
        if (modeMenuButton.isSelected()) {
            resetPanelState();
        }
        hidePopup();
        modeMenuButton.setClickable(false);
        modeMenuButton.setImageResource(R.drawable.mode_55pre);
    }

    final void enableModeMenuButton() {
        modeMenuButton.setClickable(true);
        modeMenuButton.setImageResource(R.drawable.mode_pre);
    }

    final void hideExposureControls() {
        if (exitButton.isSelected()) {
            showEvControls();
        }
        // cameraParams must be non-null here.
        CameraParams.PreviewSize lockedExposureValue = cameraController2.cameraParams.getLockedExposure();
        if (lockedExposureValue != null) {
            // The seek bar holds the negated locked exposure value. With no locked value, only a
            // toast appears and the bar keeps its progress.
            beautySeekBar.setProgress(-lockedExposureValue.value);
        } else {
            try {
                Toaster.makeText(MiMainActivity.this, getResources().getString(R.string.exposure_toast)).show();
            } catch (Exception ignored) {
                // ignore
            }
        }
        cameraSwitchButton.setSelected(false);
        cameraSwitchButton.setImageResource(R.drawable.ic_exposure_gray);
        beautySeekBar.setVisibility(View.INVISIBLE);
        exitButton.setVisibility(View.INVISIBLE);
        beautyIconLow.setVisibility(View.INVISIBLE);
        beautyIconHigh.setVisibility(View.INVISIBLE);
        colorTempLayout.setVisibility(View.VISIBLE);
    }

    final void resetHdrIcon() {
        hdrButton.setImageResource(2131165644);
        hdrButton.setSelected(false);
    }

    public final void showEvControls() {
        exitButton.setImageResource(R.drawable.ic_exit);
        exitButton.setSelected(false);
        // The exit button stays only while manual exposure is on.
        if (!glRender.manualExposure) {
            exitButton.setVisibility(View.INVISIBLE);
        }
        beautySeekBar.setVisibility(View.VISIBLE);
        beautyIconLow.setVisibility(View.VISIBLE);
        beautyIconHigh.setVisibility(View.VISIBLE);
        cameraController2.resetExposure();
    }

    public final void showTransientText(String text) {
        final TextView label = (TextView) findViewById(R.id.info);
        label.setTextSize(18.0f);
        label.setText(text);

        // Cancelling also runs the old listener's onAnimationEnd, which hides the label. The label
        // must therefore be made visible after the cancel, not before.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        label.setVisibility(View.VISIBLE);
        // Keyframes 1, 1, 0 over 3000 ms keep the text fully opaque for about 1.5 s, then fade it
        // out over the last 1.5 s.
        alphaAnimator = ObjectAnimator.ofFloat(label, "alpha", 1f, 1f, 0f);
        alphaAnimator.setDuration(3000).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                label.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alphaAnimator.start();
    }

    final void stopVideoRecording() {
        // isLoading2 marks an active recording. The end broadcast goes out before the renderer
        // stops.
        if (isLoading2) {
            LocalBroadcastManager.getInstance(MiMainActivity.this).sendBroadcast(new Intent("end_record_video"));
            glRender.stopRecording();
            isLoading2 = false;
            // The stop icon is used only on screens wider than 1.8.
            if (screenRatio > 1.8) {
                takePhotoButton.setImageResource(R.drawable.ic_video_stop);
            } else {
                takePhotoButton.setImageResource(R.drawable.ic_ok);
            }
            floatingCameraButton.setImageResource(R.drawable.ic_ok);
            // Recording locks the mode menu, so stopping unlocks it.
            enableModeMenuButton();
        }
    }

    final void startVideoRecording() {
        if (ActionGuard.isBlocked(com.blankj.utilcode.util.b.a())) {
            return;
        }
        // Needs at least 10 MB free.
        if (MiMainActivity.availableStorageMb < 10) {
            try {
                Toaster.makeText(MiMainActivity.this, "Not enough storage").show();
            } catch (Exception ignored) {
                // ignore
            }
            return;
        }

        // A press during a running countdown cancels it instead of shooting.
        if (isPanelTimerActive()) {
            cancelPanelTimer();
            try {
                Toaster.makeText(MiMainActivity.this, getResources().getString(R.string.timer)).show();
            } catch (Exception ignored) {
                // ignore
            }
            return;
        }

        // Modes 0 and 1 need microphone permission. Other modes skip that check.
        if (ShootingModeIndicator.getMode() != 1 && ShootingModeIndicator.getMode() != 0
                || PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            // The countdown applies only when not recording and not previewing. Otherwise the
            // shutter acts at once, for example to stop a recording.
            if (!isLoading2 && !MiApplication.isPreviewing) {
                long delayMs = getCountdownDelay();
                if (delayMs != 0) {
                    panelTimerState = 1;
                    // lastActionTime holds when the countdown ends. A 3000 ms delay gives now +
                    // 3000.
                    lastActionTime = System.currentTimeMillis() + delayMs;
                    timer.schedule(panelTask = new PendingActionTask(), delayMs);
                    return;
                }
            }
            performShutterAction();
        } else {
            requestMicrophonePermission();
        }
    }

}
