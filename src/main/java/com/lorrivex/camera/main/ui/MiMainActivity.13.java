package com.lorrivex.camera.main.ui;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.widget.Toaster;
import com.blankj.utilcode.util.PermissionUtils;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.device.camera.api.EffectChangeSource;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.util.PermissionDialogs;
import com.lorrivex.camera.main.util.RegionConfig;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main camera screen: preview, filter selection, the quick-settings list, permission prompts and
 * tilt sensing. settingStates slots used here are 1 grid, 2 touch, 3 timer, 4 sound, 5 vignette, 6
 * tilt shift and 7 reduction.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {
    public static MiMainActivity instance;
    public static boolean isPaused = false;
    public static boolean pendingSave;
    public static boolean pendingCapture;

    public static float previewScaleX;
    public static float previewScaleY;

    public StorageHelper cameraUtils;
    public GLRender cameraController;
    public GlEssentialController cameraController2;
    public GLRootView glRootView;
    public MainUiLayout controller;
    public AnimatorSet focusAnimator;
    public AnimatorSet fadeOutAnimation;

    public double pinchStartDistance;

    public double lastTiltAngle;

    public ImageButton modeButton;
    public ImageButton notHighSaturationButton;
    public ImageButton hdrButton;
    public MenuAdapter highSaturationAdapter;

    public boolean isLoading2 = false;

    String currentFilterName;

    public boolean effectsEnabled;

    RelativeLayout controlPanel;
    FrameLayout bottomContainer;
    LinearLayout bottomBar2;

    int selectedOptionIndex;

    boolean isRecordingFlag;

    boolean filterActive = false;

    ImageButton filterToggleButton;

    CircleProgressBar progressBar;

    LutAdapter beautyControllerW;

    RecyclerView filterRecycler;
    private TextView timerLabelText;
    private Timer countdownTimer;

    LinearLayout topBar;

    SeekBar beautySeekBar;
    ImageView beautyIconLow;
    private TextView timerLabel;
    private int countdownValue;

    StickerView stickerView;

    ImageButton settingsButton;

    FilterType currentFilter2;
    RecyclerView beautyList;

    ImageButton beautyButton;
    SeekBar vignetteSeekBar;
    private final float[] gravityValues = new float[3];
    long lastActivityTime;
    ImageButton beautyToggleSeekButton;
    private int hintState;
    ImageView beautyIconHigh;
    FrameLayout bottomPanel;
    private double rollDegrees;
    List<String> settingStates;
    private boolean sensorValid;
    FilterAdapter filterAdapter;
    TextView statusText;
    FrameLayout bottomContainer1;
    private FrameLayout previewContainer;
    private double tiltDegrees;

    /**
     * Returns the static instance field, which starts as null until it is assigned.
     */
    public static MiMainActivity getInstance() {
        return instance;
    }

    /**
     * Handles only resultCode 1 with requestCode 3, and then expects data to be non-null. An
     * unknown or missing "apply_filter" value falls through to index 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (3 == requestCode) {
                // The recent names, types and count are reset together so the three never
                // disagree.
                if (FilterAdapter.recentNames.size() > 0) {
                    FilterAdapter.recentNames.clear();
                    FilterAdapter.recentTypes.clear();
                    FilterAdapter.recentCount = 0;
                }
                FilterAdapter filterAdapter = this.filterAdapter;
                String applyFilter = data.getStringExtra("apply_filter");
                int selectIndex = 0;

                if ("outside_r".equals(applyFilter)) {
                    selectIndex = filterAdapter.outsideRIndex;
                } else if ("blackwhite".equals(applyFilter)) {
                    selectIndex = filterAdapter.blackWhiteIndex;
                } else if ("life".equals(applyFilter)) {
                    selectIndex = filterAdapter.lifeIndex;
                } else if ("portrait_b".equals(applyFilter)) {
                    selectIndex = filterAdapter.portraitBIndex;
                } else if ("portrait_m".equals(applyFilter)) {
                    selectIndex = filterAdapter.portraitMIndex;
                } else if ("seaside_a".equals(applyFilter)) {
                    selectIndex = filterAdapter.seasideAIndex;
                } else if ("foodie_a".equals(applyFilter)) {
                    selectIndex = filterAdapter.foodieAIndex;
                } else if ("stilllife_c".equals(applyFilter)) {
                    selectIndex = filterAdapter.stillLifeCIndex;
                } else if ("architecture_m".equals(applyFilter)) {
                    selectIndex = filterAdapter.architectureMIndex;
                } else if ("outside_v".equals(applyFilter)) {
                    selectIndex = filterAdapter.outsideVIndex;
                } else if ("season".equals(applyFilter)) {
                    selectIndex = filterAdapter.seasonIndex;
                }
                // The old selection is cleared before the new index is set, so only one item stays
                // marked.
                filterAdapter.clearSelection();
                filterAdapter.setSelectedIndex(selectIndex);
                filterAdapter.a.a();
                filterRecycler.a(selectIndex);
                // filter names are looked up 95 positions below the list index
                cameraController.setFilter(filterAdapter.getFilterName(selectIndex - 95), filterAdapter.getFilterType(selectIndex));
                // Mirrors the arguments passed to setFilter so later code sees the filter actually
                // applied; for example, selectIndex 100 reads the name at 5.
                currentFilterName = filterAdapter.getFilterName(selectIndex - 95);
                currentFilter2 = filterAdapter.getFilterType(selectIndex);
                filterActive = true;
                bottomContainer1.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
                filterToggleButton.setImageResource(R.drawable.filters_apply);
                settingsButton.setVisibility(View.VISIBLE);
                resetHdrIcon();
            }
        }
    }

    /**
     * Asks for the camera and storage groups. The rationale callback always proceeds with the
     * request.
     */
    void requestCameraPermissions() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.CAMERA", "android.permission-group.STORAGE");
            utils.a = new PermissionUtils.b() {
                @Override
                public void a(PermissionUtils.b.a_2 shouldRequest) {
                    shouldRequest.a();
                }
            };
            utils.b = new PermissionUtils.a_2() {
                @Override
                public void a(List<String> permanentDeniedPermissions) {
                    // A permanent denial opens a dialog over the current top activity, if there is
                    // one, and keeps this screen open.
                    if (!permanentDeniedPermissions.isEmpty()) {
                        Activity top = com.blankj.utilcode.util.a_2.a();
                        if (top != null) {
                            new android.support.v7.app.a_2.a_3(top)
                                    .a().a(R.string.permission_denied_tip_camera)
                                    .a(android.R.string.ok, new PermissionDialogs.CameraConfirmListener())
                                    .b(android.R.string.cancel, new PermissionDialogs.CameraCancelListener(top))
                                    .b().c().show();
                        }
                        return;
                    }
                    // A denial that is not permanent closes this activity, since the screen cannot
                    // work without the camera.
                    MiMainActivity.this.finish();
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public void a(Activity activity) {
                    com.blankj.utilcode.util.k.a(activity);
                }
            };
            utils.d();
        } catch (Exception error) {
            try {

                Toaster.makeText(this, R.string.permission_denied_tip_camera).show();

            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Same flow as the camera request, but a denial never finishes the activity.
     */
    void requestMicrophonePermission() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.MICROPHONE");
            utils.a = new PermissionUtils.b() {
                @Override
                public void a(PermissionUtils.b.a_2 shouldRequest) {
                    shouldRequest.a();
                }
            };
            utils.b = new PermissionUtils.a_2() {
                @Override
                public void a(List<String> permanentDeniedPermissions) {
                    if (!permanentDeniedPermissions.isEmpty()) {
                        Activity top = com.blankj.utilcode.util.a_2.a();
                        if (top != null) {
                            new android.support.v7.app.a_2.a_3(top).a()
                                    .a(R.string.permission_denied_tip_audio)
                                    .a(android.R.string.ok, new PermissionDialogs.AudioConfirmListener())
                                    .b(android.R.string.cancel, new PermissionDialogs.AudioCancelListener())
                                    .b().c().show();
                        }
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public void a(Activity activity) {
                    com.blankj.utilcode.util.k.a(activity);
                }
            };
            utils.d();
        } catch (Exception ex) {
            try {
                Toaster.makeText(this, R.string.permission_denied_tip_audio).show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Reacts only to RUNNING_LOW and RUNNING_CRITICAL while the front-camera flag is set; other
     * levels are ignored.
     */
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            if (MiApplication.isFrontCamera) {
                // Recording is stopped before the modes are reset, so recording never runs on a
                // reset pipeline.
                if (isLoading2) {
                    stopVideoRecording();
                }
                resetAllModes();
                System.gc();
                try {
                    Toaster.makeText(MiMainActivity.this,
                            getResources().getString(R.string.filter_params_enable)).show();
                } catch (Exception ignore) {
                }
            }
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (MiApplication.isFrontCamera) {
                if (isLoading2) {
                    stopVideoRecording();
                }
                resetAllModes();
                System.gc();
                try {
                    Toaster.makeText(MiMainActivity.this,
                            getResources().getString(R.string.filter_params_enable)).show();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // sleepHandler may be null. Any user interaction drops pending message 273 and restamps
        // lastActivityTime.
        if (this.sleepHandler != null) {
            this.sleepHandler.removeMessages(273);
        }
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * The field is nulled after cancel because a cancelled java.util.Timer cannot schedule again;
     * a new one has to be created.
     */
    void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (this.timeoutHandler != null) {
            timeoutHandler.removeMessages(274);
        }
    }

    void resetCountdownProgress() {
        this.countdownValue = 0;
        if (this.progressBar != null) {
            // Zero duration snaps the scale back at once rather than animating it.
            this.progressBar.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    void hideTimerLabel() {
        if (this.timerLabel != null) {
        this.timerLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when the system setting is missing. The system value is on the 0..255 scale.
     */
    private int getScreenBrightness() {
        ContentResolver contentResolver = getContentResolver();
        int result = 0;
        try {
            result = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
        }
        return result;
    }

    private void resetScreenBrightness() {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // 1.0 is full brightness for this window only.
        localLayoutParams.screenBrightness = 1.0f;
        localWindow.setAttributes(localLayoutParams);
    }

    private void setScreenBrightness(int n) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Maps 0..255 to the window's 0..1 range; for example, 128 gives about 0.502.
        localLayoutParams.screenBrightness = ((float) n) / 255.0f;
        localWindow.setAttributes(localLayoutParams);
    }

    public final boolean isHighSaturationSeekBarVisible() {
        if (beautySeekBar != null) {
            // 0 is View.VISIBLE. A null seek bar counts as not visible.
            return beautySeekBar.getVisibility() == 0;
        } else return false;
    }

    public final void hideOverlayViews() {
        if (beautySeekBar != null) {
            beautySeekBar.setVisibility(View.INVISIBLE);
        }
        if (beautyIconLow != null) {
            beautyIconLow.setVisibility(View.INVISIBLE);
        }
        if (beautyIconHigh != null) {
            beautyIconHigh.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent eventVal) {
        if (eventVal == null) {
            return;
        }
        // Low-pass weight: each new reading contributes 20%. Starting from 0, a reading of 9.8
        // gives 1.96.
        float alpha = 0.800000000000f;
        float oneMinusAlpha = 1.0f - alpha;

        // low-pass filter on the raw accelerometer values
        gravityValues[0] = alpha * gravityValues[0] + oneMinusAlpha * eventVal.values[0];
        gravityValues[1] = alpha * gravityValues[1] + oneMinusAlpha * eventVal.values[1];
        gravityValues[2] = alpha * gravityValues[2] + oneMinusAlpha * eventVal.values[2];

        double accelX = (double) gravityValues[0];
        double accelY = (double) gravityValues[1];
        double accelZ = (double) gravityValues[2];
        double magnitude1 = Math.sqrt((accelX * accelX) + (accelY * accelY) + (accelZ * accelZ));
        // Guards the division while the filtered vector is still near zero, for example on the
        // first event.
        if (magnitude1 > 1.0E-8D) {
            // Pitch in degrees from the Z share of gravity. Beyond ±70° the device is near flat,
            // roll is unreliable, and sensorValid becomes false.
            tiltDegrees = (Math.asin(-accelZ / magnitude1) * 180.0D) / 3.141592653589793D;
            if (!(Math.abs(tiltDegrees) > 70.0D)) {
                sensorValid = true;
                // Roll is folded into [0, 360): -90 becomes 270.
                rollDegrees = (Math.atan2(-accelX, accelY) * 180.0D) / 3.141592653589793D;
                if (rollDegrees < 0.0D) {
                    rollDegrees += 360.0D;
                }
                if (sensorValid) {
                    pinchStartDistance = rollDegrees;
                    // lastTiltAngle keeps the raw roll. pinchStartDistance is then made relative
                    // to controller.orientationOffset and wrapped into [-180, 180].
                    lastTiltAngle = pinchStartDistance;
                    // Example: roll 350 with offset 10 gives 340, which wraps to -20.
                    pinchStartDistance = pinchStartDistance - controller.orientationOffset;
                    if (pinchStartDistance < -180.0D) {
                        pinchStartDistance += 360.0D;
                        return;
                    }
                    if (pinchStartDistance > 180.0D) {
                        pinchStartDistance -= 360.0D;
                    }
                }
                return;
            }
        }
        sensorValid = false;
    }

    /**
     * Takes a photo with the top and bottom bars hidden, then restores them once the capture
     * callback fires.
     */
    static void startCapture(final MiMainActivity activity) {
        pendingSave = false;
        pendingCapture = false;
        if (activity.notHighSaturationButton != null) {
            activity.notHighSaturationButton.setImageResource(2131166072);
        }
        // The save folder is only attempted while first_create_folder is true; the flag is cleared
        // right after.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_create_folder", true)) {
            File file = new File(StorageHelper.getSaveDir(activity.cameraUtils.getSaveRoot()).getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_create_folder", false)
                    .apply();
        }
        activity.prepareForCapture();
        ((RelativeLayout) activity.findViewById(2131231300)).animate().alpha(0.0F).setDuration(0L).start();
        activity.bottomBar2.animate().alpha(0.0F).setDuration(0L).start();
        activity.topBar.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.bottomPanel == null) {
            activity.bottomPanel = (FrameLayout) activity.findViewById(2131231242);
        }
        activity.cameraController.capture(new Runnable() {
            @Override
            public void run() {
                // View changes are posted to the UI thread because views may only be touched
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout) activity.findViewById(2131231300)).animate().alpha(1.0F).setDuration(0L).start();
                        activity.bottomBar2.animate().alpha(1.0F).setDuration(0L).start();
                        activity.topBar.animate().alpha(1.0F).setDuration(0L).start();
                    }
                });
            }
        });
    }

    /**
     * Any non-null country sets countryCode, and isChina is true only for "CN". A null country
     * sets countryCode to "CN" and leaves isChina unchanged. Exceptions are ignored.
     */
    static void initRegion() {
        try {
            String country = Locale.getDefault().getCountry();
            if (country != null) {
                RegionConfig.countryCode = country;
                if (country.equals("CN")) {
                    RegionConfig.isChina = true;
                    return;
                }
                RegionConfig.isChina = false;
                return;
            }
            RegionConfig.countryCode = "CN";
        } catch (Exception e) {
        }
    }

    /**
     * Sends the camera2 support event at most once, because the preference is cleared right after
     * the event is sent.
     */
    static void reportCamera2Support(MiMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (defaultSharedPreferences.getBoolean("preference_send_support_camera_api_info", true)) {
            boolean supported = activity.isCamera2Supported();
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            if (supported) {
                MobclickAgent.onEvent(activity, "is_support_camera2_para", "yes");
            } else {
                MobclickAgent.onEvent(activity, "is_support_camera2_para", "no");
            }
            editor.putBoolean("preference_send_support_camera_api_info", false);
            editor.apply();
        }
    }

    /**
     * Cycles between none and 3x3. Any other stored value is written back unchanged.
     */
    static void toggleGrid(MiMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String grid = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        if (grid.equals("preference_grid_none")) {
            MobclickAgent.onEvent(activity, "main_click_grid_9");
            grid = "preference_grid_3x3";
        } else if (grid.equals("preference_grid_3x3")) {
            MobclickAgent.onEvent(activity, "main_click_grid_none");
            grid = "preference_grid_none";
        }
        editor.putString("preference_grid", grid);
        editor.apply();
        // drop the "preference_" prefix
        activity.settingStates.set(1, grid.substring(11, grid.length()));
        activity.highSaturationAdapter.a.a();
    }

    static void toggleTouchCapture(MiMainActivity activity) {
        // Any value other than "touch_off" counts as on, so the next toggle turns it off.
        if (activity.settingStates.get(2).equals("touch_off")) {
            MobclickAgent.onEvent(activity, "main_click_touch_on");
            activity.settingStates.set(2, "touch_on");
        } else {
            activity.settingStates.set(2, "touch_off");
            MobclickAgent.onEvent(activity, "main_click_touch_off");
        }
        activity.highSaturationAdapter.a.a();
    }

    /**
     * Cycles the self-timer in seconds. An unrecognised stored value restarts at 0.
     */
    static void cycleTimer(MiMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String current = defaultSharedPreferences.getString("preference_timer", "0");
        String next;
        // 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds
        switch (current) {
            case "0":
                next = "3";
                break;
            case "3":
                next = "5";
                break;
            case "5":
                next = "10";
                break;
            case "10":
                next = "15";
                break;
            case "15":
                next = "0";
                break;
            default:
                next = "0";
                break;
        }
        // Switching the timer off also stops a countdown that is already running.
        if (next.equals("0") && activity.isCountingDown()) {
            activity.stopCountdown();
        }
        editor.putString("preference_timer", next);
        editor.apply();
        // Event names follow the value, for example "main_click_timer_3s".
        MobclickAgent.onEvent(activity, "main_click_timer_" + next + "s");
        activity.settingStates.set(3, "timer_" + next + "s");
        activity.highSaturationAdapter.a.a();
    }

    static void toggleShutterSound(MiMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // The default is false, so the first toggle turns the sound on. The label shows the new
        // state and the stored value is the negation of the old one.
        boolean soundOn = defaultSharedPreferences.getBoolean("preference_shutter_sound", false);
        if (soundOn) {
            activity.settingStates.set(4, "sound_off");
            MobclickAgent.onEvent(activity, "main_click_sound_off");
        } else {
            activity.settingStates.set(4, "sound_on");
            MobclickAgent.onEvent(activity, "main_click_sound_on");
        }
        activity.highSaturationAdapter.a.a();
        editor.putBoolean("preference_shutter_sound", !soundOn);
        editor.apply();
    }

    static void toggleVignette(MiMainActivity activity) {
        // Turning vignette on deselects HDR first, and the seek bar starts at 5.
        if (activity.settingStates.get(5).equals("vignette_off")) {
            MobclickAgent.onEvent(activity, "main_click_vignette");
            if (activity.hdrButton.isSelected()) {
                activity.resetHdrIcon();
            }
            activity.settingStates.set(5, "vignette_on");
            activity.cameraController.setVignetteEnabled(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            activity.vignetteSeekBar.setProgress(5);
            activity.highSaturationAdapter.a.a();
            activity.onEffectEnabled();
            return;
        }
        activity.disableVignette();
    }

    /**
     * Three-way cycle: "tilt_shift_off" turns on, "tilt_shift_on" switches to "tilt_line_shift",
     * and anything else turns it off.
     */
    static void cycleTiltShift(MiMainActivity activity) {
        if (activity.settingStates.get(6).equals("tilt_shift_off")) {
            MobclickAgent.onEvent(activity, "main_click_tiltshift");
            activity.enableTiltShift();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The hint is shown once. The flag is cleared even if showing the toast throws.
            if (defaultSharedPreferences.getBoolean("preference_first_open_tilt_shift", true)) {
                // one-time hint shown the first time tilt shift is opened
                try {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    Toaster toast = Toaster.makeText(activity, "");
                    toast.setView(View.inflate(activity, 2131361962, null));
                    toast.setDuration(0);
                    // 80 is Gravity.BOTTOM, raised by a quarter of the screen height; for example,
                    // 2400 gives 600.
                    toast.setGravity(80, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception e) {
                }
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
        } else if (activity.settingStates.get(6).equals("tilt_shift_on")) {
            MobclickAgent.onEvent(activity, "main_click_landscape_blur");
            activity.cameraController2.setTiltShiftEnabled(false);
            // Records that color temperature was on when leaving the tilt_shift_on state.
            if (isColorTemperatureOn()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.hdrButton.isSelected()) {
                activity.resetHdrIcon();
            }
            // Reduction is turned off before line mode starts, when effects are enabled.
            if (activity.effectsEnabled) {
                activity.disableReduction();
            }
            activity.settingStates.set(6, "tilt_line_shift");
            activity.cameraController2.setTiltLineEnabled(true);
            activity.onEffectEnabled();
        } else {
            activity.disableTiltShift();
            // Only refreshes the LUT adapter when its status is 0.
            if (activity.beautyControllerW != null && activity.beautyControllerW.status == 0) {
                activity.beautyControllerW.refresh();
            }
        }
        activity.highSaturationAdapter.a.a();
    }

    static void toggleReduction(MiMainActivity activity) {
        // Any value other than "reduction_off" is treated as on.
        if (activity.settingStates.get(7).equals("reduction_off")) {
            activity.enableReduction();
        } else {
            activity.disableReduction();
        }
        activity.highSaturationAdapter.a.a();
    }

    /**
     * Pages are fixed View objects. instantiateItem returns the view itself, so isViewFromObject
     * compares by identity.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that was added, looked up by position.
            container.removeView(this.views.get(position));
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Runs on the Timer thread, so the hint is hidden through runOnUiThread. A null hintTask means
     * it was already cancelled, and then nothing happens.
     */
    class FadeOverlayTask extends TimerTask {

        private FadeOverlayTask() {
        }

        /**
         * The byte parameter is unused; it only delegates to the no-argument constructor.
         */
        FadeOverlayTask(byte b) {
            this();
        }

        @Override
        public void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.cancelHintTask(MiMainActivity.this);

                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as FadeOverlayTask: hides hintText on the UI thread only while hintTask is
     * set.
     */
    class HideHintTask extends TimerTask {

        private HideHintTask() {
        }

        HideHintTask(byte b) {
            this();
        }

        @Override
        public void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.cancelHintTask(MiMainActivity.this);

                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideHintTask, gated on hintTask.
     */
    class HideHintTask2 extends TimerTask {

        private HideHintTask2() {
        }

        HideHintTask2(byte b) {
            this();
        }

        @Override
        public void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.cancelHintTask(MiMainActivity.this);

                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as HideHintTask, gated on hintTask.
     */
    class HideIndicatorTask extends TimerTask {

        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte b) {
            this();
        }

        @Override
        public void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.cancelHintTask(MiMainActivity.this);

                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Dismisses the panel on the UI thread only while panelTask is still set.
     */
    class PendingActionTask extends TimerTask {

        @Override
        public void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.dismissPanel();
                    }
                }
            });
        }
    }
}
