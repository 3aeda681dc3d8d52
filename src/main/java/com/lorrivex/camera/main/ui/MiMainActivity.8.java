package com.lorrivex.camera.main.ui;

import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.base.common.util.GlobalCounter;
import com.base.common.widget.Toaster;
import com.lzy.okgo.OkGo;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.camera.CameraEngine;
import com.lorrivex.camera.main.effect.engine.filter.base.DefaultParams;
import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;
import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource.CameraEventListener;
import com.lorrivex.camera.main.effect.engine.filter.base.EffectParser;
import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyEffect;
import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyParams;
import com.lorrivex.camera.main.effect.engine.filter.beauty.NoOpEffect;
import com.lorrivex.camera.main.effect.engine.filter.collage.CollageEffect;
import com.lorrivex.camera.main.effect.engine.filter.collage.CollageParams;
import com.lorrivex.camera.main.effect.engine.filter.color.FilterEffect;
import com.lorrivex.camera.main.effect.engine.filter.color.FilterParams;
import com.lorrivex.camera.main.effect.engine.filter.lut.EmptyLutEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.IdentityLutEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.LutEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.LutParams;
import com.lorrivex.camera.main.effect.engine.filter.shader.ShaderEffect;
import com.lorrivex.camera.main.effect.engine.filter.shader.ShaderParams;
import com.lorrivex.camera.main.effect.engine.sensor.OrientationListener;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.CaptureResult;
import com.lorrivex.camera.main.effect.source.model.ErrorCallback;
import com.lorrivex.camera.main.effect.source.model.LocalEffect;
import com.lorrivex.camera.main.effect.util.cache.ResourceCache;
import com.lorrivex.camera.main.effect.util.io.StreamUtil;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.util.ActionGuard;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Several static fields here outlive this instance because statics belong to the process, so
 * onDestroy resets them by hand before the next launch.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, CameraEventListener {
    public static float aspectRatio;
    public static float previewOffsetX;
    public static float focusValue;
    public static float previewOffsetY;
    public static float previewScaleY;
    public static boolean isPaused;
    public static MiMainActivity instance;
    public GLRender glRender;
    private int currentMode;
    protected OrientationListener cameraHelper;
    protected EffectChangeSource cameraController;
    private FrameLayout previewContainer;
    ScrollView effectScroll;
    LinearLayout bottomBar;
    int layoutMode;
    private AudioManager audioManager;
    View extraPanel;
    LinearLayout popupLayout;
    boolean busyFlag;
    private SensorManager sensorManager;
    PreviewHolder previewHolder;
    private Toaster toast;
    Handler messageHandler;
    Handler delayHandler;
    AnimatorSet barSlideOutSet;
    AnimatorSet barSlideInSet;
    AnimatorSet focusAnimator2;
    AnimatorSet flashAnimator2;
    AnimatorSet panelShowAnimator;
    AnimatorSet menuAnimator;
    AnimatorSet bottomShowAnimator;
    AnimatorSet bottomHideAnimator;
    public GlEssentialController cameraController2;
    public ImageButton beautyButton2;
    public GLRootView glRootView;
    LocalEffect currentLocalEffect = null;
    ErrorCallback currentOnlineEffect = null;
    CaptureResult pendingEffectA = null;
    LocalEffect currentCollageLayout = null;
    public boolean dualMode = false;
    private double zoomLevelUp = 0.0;
    private double zoomLevelDown = 0.0;
    /**
     * Only message 0 is acted on: it posts pendingRunnable back to this same handler. Every other
     * message is passed to the default handling and otherwise ignored.
     */
    android.os.Handler mainHandler = new android.os.Handler() {
        @Override
        public final void handleMessage(android.os.Message paramAnonymousMessage) {
            super.handleMessage(paramAnonymousMessage);
            if (paramAnonymousMessage.what == 0) {
                mainHandler.post(pendingRunnable);
            }
        }
    };
    int beautyLevel2 = 1;
    private long lastBackPressTime = 0L;
    boolean flagFS = true;
    boolean flagFT = false;
    boolean faceliftMode = false;
    boolean enlargeMode = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        // The recording is stopped before stopPreview so the recorder is not left running with no
        // frames arriving. The references below are then dropped so the engine, controller and
        // views stop holding the activity.
        if (cameraController2 != null) {
            GLRender render = cameraController2.render;
            if (render.videoRecorder != null && render.videoRecorder.isRecording) {
                render.videoRecorder.stopRecording();
            }
            cameraController2.stopPreview();
            GlEssentialController controller = cameraController2;
            if (controller.cameraEngine != null) {
                CameraEngine engine = controller.cameraEngine;
                if (engine.previewCallback != null) {
                    engine.previewCallback = null;
                }
                if (engine.pictureCallback != null) {
                    engine.pictureCallback = null;
                }
                if (engine.cameraThread != null) {
                    engine.cameraThread.quit();
                }
                if (engine.context != null) {
                    engine.context = null;
                }
                if (engine.parameters != null) {
                    engine.parameters = null;
                }
                if (engine.previewSize != null) {
                    engine.previewSize = null;
                }
                if (engine.pictureSize != null) {
                    engine.pictureSize = null;
                }
                if (engine.camera != null) {
                    engine.camera.setFaceDetectionListener(null);
                }
            }
            if (controller.render != null) {
                controller.render.release();
            }
            if (controller.activity != null) {
                controller.activity = null;
            }
            if (controller.context != null) {
                controller.context = null;
            }
            if (controller.surfaceTexture != null) {
                controller.surfaceTexture = null;
            }
            if (controller.previewView != null) {
                controller.previewView = null;
            }
            if (controller.shutterCallback != null) {
                controller.shutterCallback = null;
            }
            if (controller.pictureCallback != null) {
                controller.pictureCallback = null;
            }
            if (controller.previewSizes != null) {
                controller.previewSizes = null;
            }
            if (controller.pictureSizes != null) {
                controller.pictureSizes = null;
            }
            if (controller.handler != null) {
                controller.handler.removeMessages(0);
            }
            if (controller.focusHelper != null) {
                FocusHelper focusHelper = controller.focusHelper;
                if (focusHelper.listener != null) {
                    focusHelper.listener = null;
                }
            }
            if (controller.overlayLayout != null) {
                controller.overlayLayout.removeAllViews();
                controller.overlayLayout = null;
            }
        }
        if (cameraHelper != null) {
            if (cameraHelper.enabled) {
                cameraHelper.enabled = false;
                cameraHelper.listener.disable();
            }
            cameraHelper = null;
        }
        if (previewHolder != null) {
            PreviewHolder holder = previewHolder;
            GLRender renderer = holder.renderer;
            // The saver is released and nulled under pictureSaverLock, so no other code holding
            // that lock sees a released saver that is still set.
            synchronized (renderer.pictureSaverLock) {
                if (renderer.pictureSaver != null) {
                    renderer.pictureSaver.release();
                    renderer.pictureSaver = null;
                }
            }
            holder.previewSurface.release();
            previewHolder = null;
        }
        cameraController = null;
        ResourceCache.holder.data = null;
        zoomLevelUp = 0.0;
        zoomLevelDown = 0.0;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // This cancels every queued and then every running call on the shared OkGo client,
        // including calls not started by this screen.
        OkGo okGo = OkGo.getInstance();
        for (Call call : okGo.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okGo.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
        // These flags and statics go back to their defaults so a later instance of the activity
        // does not start in this one's state.
        flagFS = true;
        flagFT = false;
        faceliftMode = false;
        enlargeMode = false;
        busyFlag = false;
        MiApplication.isLandscape = false;
        MiApplication.isHdrEnabled = false;
        IndicatorScroller.isScrolling = false;
        ShootingModeIndicator.isSelectionLocked = false;
        ShootingModeIndicator.isAnimating = false;
        ShootingModeIndicator.isDragging = false;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (sensorManager != null) {
            sensorManager = null;
        }
        if (glRootView != null) {
            glRootView.setOnSpreadHeightListener(null);
        }
        isPaused = false;
        previewOffsetX = 0.0F;
        focusValue = 0.0F;
        previewOffsetY = 0.0F;
        previewScaleY = 0.0F;
        instance = null;
        GlobalCounter.count = 0;
        if (barSlideOutSet != null) {
            barSlideOutSet.cancel();
        }
        if (barSlideInSet != null) {
            barSlideInSet.cancel();
        }
        if (focusAnimator2 != null) {
            focusAnimator2.cancel();
        }
        if (flashAnimator2 != null) {
            flashAnimator2.cancel();
        }
        if (panelShowAnimator != null) {
            panelShowAnimator.cancel();
        }
        if (menuAnimator != null) {
            menuAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Runs on the UI thread, so it can be called from any thread. Any failure while showing the
     * toast is swallowed so it never reaches the caller.
     */
    private void showToast(String paramString) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Toaster.makeText(MiMainActivity.this, paramString).show();
                    return;
                } catch (Exception localException) {
                    return;
                }
            }
        });
    }

    /**
     * An effect with id "none" is applied but does not replace currentLocalEffect, so the last
     * real local selection is kept. Unlike the other two apply methods, this one leaves
     * currentCollageLayout as it is.
     */
    private void applyFilterParam(LocalEffect paramLocalEffect) {
        if (!paramLocalEffect.id.equals("none")) {
            currentLocalEffect = paramLocalEffect;
        }
        currentOnlineEffect = null;
        pendingEffectA = null;
        EffectChangeSource filter = createFilter(paramLocalEffect.type, EffectFileUtil.getLocalEffectDir() + "/" + paramLocalEffect.folder);
        filter.setListener(this);
        // The new effect is installed only while a preview exists; otherwise it is built and
        // dropped. When previewHolder is set, cameraHelper must be non-null too.
        if (previewHolder != null) {
            cameraController = filter;
            cameraController.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(cameraController);
        }
        // Only the upper bound is enforced. A level of 7 is sent as 5, and values of 5 or below
        // pass unchanged.
        if (beautyLevel2 > 5) {
            beautyLevel2 = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(beautyLevel2);
        }
    }

    /**
     * Recording this selection clears the local, online and collage selections, so at most one of
     * them is set afterwards.
     */
    private void applyBeautyParam(CaptureResult paramCaptureResult) {
        pendingEffectA = paramCaptureResult;
        currentLocalEffect = null;
        currentOnlineEffect = null;
        currentCollageLayout = null;
        EffectChangeSource filter = createFilter(paramCaptureResult.type, EffectFileUtil.getLocalEffectDir() + "/" + paramCaptureResult.folder);
        filter.setListener(this);
        if (previewHolder != null) {
            cameraController = filter;
            cameraController.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(cameraController);
        }
        if (beautyLevel2 > 5) {
            beautyLevel2 = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(beautyLevel2);
        }
    }

    /**
     * Online effects are read from the online effect directory. The other two apply methods use
     * the local one.
     */
    private void applyEffectParam(ErrorCallback paramErrorCallback) {
        currentOnlineEffect = paramErrorCallback;
        currentLocalEffect = null;
        pendingEffectA = null;
        currentCollageLayout = null;
        EffectChangeSource filter = createFilter(paramErrorCallback.type, EffectFileUtil.getOnlineEffectDir() + "/" + paramErrorCallback.folder);
        filter.setListener(this);
        if (previewHolder != null) {
            cameraController = filter;
            cameraController.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(cameraController);
        }
        if (beautyLevel2 > 5) {
            beautyLevel2 = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(beautyLevel2);
        }
    }

    // Builds the effect for the given type from the files in the effect folder; falls back to the plain effect on errors.
    static EffectChangeSource createFilter(int paramInt, String paramString) {
        // The wrapper starts with DefaultParams and gets its real effect only after all its files
        // are parsed. A read or parse failure therefore returns a wrapper still holding
        // DefaultParams. A negative type, or any type above 6, also returns it unchanged.
        EffectChangeSource localNoOpFilter = new NoOpEffect();
        localNoOpFilter.setEffect(new DefaultParams());
        if (paramInt < 0) {
            return localNoOpFilter;
        }
        try {
            if (paramInt == 0) {
                // Types 0 and 2 need both params.txt and glsl in the folder. Types 1 and 4 need
                // only params.txt.
                ShaderParams shaderParams = EffectParser.parseShaderParams(StreamUtil.readText(new FileInputStream(new File(paramString, "params.txt"))));
                shaderParams.shader = StreamUtil.readText(new FileInputStream(new File(paramString, "glsl")));
                localNoOpFilter.setEffect(new ShaderEffect(paramString, shaderParams));
                return localNoOpFilter;
            }
            if (paramInt == 1) {
                FilterParams filterParams = EffectParser.parseFilterParams(StreamUtil.readText(new FileInputStream(new File(paramString, "params.txt"))));
                localNoOpFilter.setEffect(new FilterEffect(paramString, filterParams));
                return localNoOpFilter;
            }
            if (paramInt == 2) {
                LutParams lutParams = EffectParser.parseLutParams(StreamUtil.readText(new FileInputStream(new File(paramString, "params.txt"))));
                lutParams.shader = StreamUtil.readText(new FileInputStream(new File(paramString, "glsl")));
                localNoOpFilter.setEffect(new LutEffect(paramString, lutParams));
                return localNoOpFilter;
            }
            if (paramInt == 3) {
                // Type 3 is the one case that returns a BeautyEffect itself instead of the
                // wrapper. Its parser also receives the folder path.
                BeautyParams beautyParams = EffectParser.parseBeautyParams(paramString, StreamUtil.readText(new FileInputStream(new File(paramString, "params.txt"))));
                localNoOpFilter = new BeautyEffect(paramString, beautyParams);
                localNoOpFilter.setEffect(new DefaultParams());
                return localNoOpFilter;
            }
            if (paramInt == 4) {
                CollageParams collageParams = EffectParser.parseCollageParams(StreamUtil.readText(new FileInputStream(new File(paramString, "params.txt"))));
                localNoOpFilter.setEffect(new CollageEffect(paramString, collageParams));
                return localNoOpFilter;
            }
            // Types 5 and 6 read no files, so they cannot fail.
            if (paramInt == 5) {
                localNoOpFilter.setEffect(new IdentityLutEffect());
                return localNoOpFilter;
            }
            if (paramInt == 6) {
                localNoOpFilter.setEffect(new EmptyLutEffect());
                return localNoOpFilter;
            }
        } catch (IOException | JSONException e) {
            return localNoOpFilter;
        }
        return localNoOpFilter;
    }

    @Override
    public final void onFaceStateChanged(int paramInt, String paramString) {
        // The level is stored and sent without the cap of 5. The cap is applied the next time an
        // effect is chosen.
        beautyLevel2 = paramInt;
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(beautyLevel2);
        }
        // Only the two exact strings change isFrontCamera. Null or any other text leaves it as it
        // is.
        if (paramString != null) {
            if (paramString.equals("no_need_face")) {
                MiApplication.isFrontCamera = true;
            } else if (paramString.equals("need_face")) {
                MiApplication.isFrontCamera = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        String str = null;
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            // While the preference fragment is shown, Back gets the default handling and none of
            // the steps below run.
            if ((PreferenceFragment) getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT") != null) {
                return super.onKeyDown(paramInt, paramKeyEvent);
            }
            // Each press closes one layer at a time: first the panel, then the popup, then the
            // beauty selection. A press that closes a layer never exits.
            android.view.View localView = findViewById(R.id.pannel);
            // In dual mode Back never leaves the activity and never shows the exit hint. It only
            // closes a panel.
            if (dualMode) {
                if (localView.getVisibility() == View.VISIBLE) {
                    localView.setVisibility(View.GONE);
                    return true;
                }
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.GONE);
                    return true;
                }
                if (beautyButton2.isSelected()) {
                    resetPanelState();
                } else {
                    closeBottomPanel();
                }
            }
            else {
                if (localView.getVisibility() == View.VISIBLE) {
                    localView.setVisibility(View.GONE);
                    return true;
                }
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.GONE);
                    return true;
                }
                if (beautyButton2.isSelected()) {
                    resetPanelState();
                } else if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    // First back press: show the exit hint; a second one within two seconds exits
                    cancelControlsTimer();
                    hideTimerLabel();
                    lastBackPressTime = System.currentTimeMillis();
                    // paramInt is reused here as the screen height in pixels for the toast offset.
                    paramInt = ScreenUtil.getScreenHeight();
                    toast = Toaster.makeText(this, "");
                    View exitView = View.inflate(this, R.layout.exit_layout, null);
                    toast.setView(exitView);
                    toast.setDuration(0);
                    // Ratios above 1.9 (for example 2.0) count as tall screens and get a larger
                    // base offset, 38 instead of 28. Mode 5 with the extra panel showing uses 80
                    // on either kind of screen.
                    if (aspectRatio > 1.9D) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.shared_bottom_bar_container).getLayoutParams();
                        if (ShootingModeIndicator.getSelectedIndex() == 5) {
                            if (extraPanel.getVisibility() == View.VISIBLE) {
                                // Gravity 80 is Gravity.BOTTOM. The y offset is measured from the
                                // bottom edge: screen height minus the bar's top margin, plus the
                                // extra amount. This keeps the hint just above the bottom bar.
                                toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(80.0F));
                            } else {
                                toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(38.0F));
                            }
                        } else {
                            toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(38.0F));
                        }
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.shared_bottom_bar_container).getLayoutParams();
                        if (ShootingModeIndicator.getSelectedIndex() == 5) {
                            if (extraPanel.getVisibility() == View.VISIBLE) {
                                toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(80.0F));
                            } else {
                                toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(28.0F));
                            }
                        } else {
                            toast.setGravity(80, 0, paramInt - layoutParams.topMargin + com.blankj.utilcode.util.d.a(28.0F));
                        }
                    }
                    // Without window focus the hint would not be seen, so the activity finishes at
                    // once instead.
                    if (hasWindowFocus()) {
                        toast.show();
                    } else {
                        finish();
                        com.blankj.utilcode.util.a_2.b();
                    }
                    MobclickAgent.onEvent(this, "toast_exit");
                    return true;
                } else {
                    // On a confirmed exit, the rear exposure is dropped and the night-scene
                    // settings go back to "auto" and off. The selected mode index is saved for the
                    // next launch.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.remove("rear_camera_exposure");
                    editor.apply();
                    // The full-screen ratio flag is written only for mode 3 while isPaused is set.
                    // Otherwise any earlier value is left as it was.
                    if (ShootingModeIndicator.getSelectedIndex() == 3) {
                        if (isPaused) {
                            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            editor.putBoolean("is_ratio_fs_when_exit_app", true);
                            editor.apply();
                        }
                    }
                    editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putInt("indicator_select_index_when_finish", ShootingModeIndicator.getSelectedIndex());
                    editor.apply();
                    editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.apply();
                    editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    cancelToast();
                    MobclickAgent.onEvent(this, "main_click_exit");
                    super.onBackPressed();
                    return true;
                }
            }
            return true;
        }
        // Volume keys are always consumed, even when the stored preference matches none of the
        // known values.
        if (paramInt == KeyEvent.KEYCODE_VOLUME_DOWN) {
            str = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (str != null) {
                if (str.equals("volume_take_pictures")) {
                    startVideoRecording();
                }
                else if (str.equals("volume_record_video")) {
                    startVideoRecording();
                }
                else if (str.equals("volume_zoom")) {
                    // Each press moves the zoom by 0.01 and resets the opposite counter. Three
                    // Down presses give -0.03; a following Up press then sends 0.01, not -0.02.
                    zoomLevelDown -= 0.01D;
                    zoomLevelUp = 0.0D;
                    cameraController2.cameraEngine.setZoomRatio(zoomLevelDown);
                    showTransientText("x " + ActionGuard.formatValue(cameraController2.getZoomValue()));
                }
                else  if (str.equals("volume_system_volume")) {
                    try {
                        // Stream 1 is STREAM_SYSTEM, -1 lowers the volume, and flag 1 shows the
                        // system volume UI. If the system refuses the change, a hint is shown
                        // instead, and a failure to show that hint is ignored.
                        audioManager.adjustStreamVolume(1, -1, 1);
                    } catch (SecurityException localException2) {
                        try {
                            Toaster.makeText(this, getResources().getString(R.string.volume_enable_notification)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return true;
        }
        if (paramInt == KeyEvent.KEYCODE_VOLUME_UP) {
            str = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (str != null) {
                if (str.equals("volume_take_pictures")) {
                    startVideoRecording();
                }
                else if (str.equals("volume_record_video")) {
                    startVideoRecording();
                }
                else if (str.equals("volume_zoom")) {
                    zoomLevelUp += 0.01D;
                    zoomLevelDown = 0.0D;
                    cameraController2.cameraEngine.setZoomRatio(zoomLevelUp);
                    showTransientText("x " + ActionGuard.formatValue(cameraController2.getZoomValue()));
                }
                else  if (str.equals("volume_system_volume")) {
                    try {
                        audioManager.adjustStreamVolume(1, 1, 1);
                    } catch (SecurityException localException4) {
                        try {
                            Toaster.makeText(this, getResources().getString(R.string.volume_enable_notification)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * toast is only set by the exit-hint path, so before the first hint this does nothing.
     */
    final void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * A TimerTask runs on the timer's thread, so the view work is posted to the UI thread.
     * panelTask is checked there because it may have been cleared before the post ran.
     */
    final class PendingActionTask
            extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (panelTask != null) {
                        dismissPanel();
                    }
                }
            });
        }
    }

    /**
     * The adapter keeps the caller's list as given, so getCount follows later changes to it. The
     * pager must then be told the data changed.
     */
    final class ViewListPagerAdapter
            extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> paramArrayList) {
            views = paramArrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            // A view can have only one parent, so it must be removed in destroyItem before this
            // position can be instantiated again.
            View localView = views.get(paramInt);
            paramViewGroup.addView(localView);
            return localView;
        }

        @Override
        public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            paramViewGroup.removeView(views.get(paramInt));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View paramView, Object paramObject) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return paramView == paramObject;
        }
    }

    final class HideHintTask
            extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            // Like the other timer tasks, it hops to the UI thread and checks hintTask there,
            // since that may have been cleared in between.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTask != null) {
                        MiMainActivity.resetHintState(MiMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class SecondaryMessageTask
            extends TimerTask {
        private SecondaryMessageTask() {
        }

        @Override
        public final void run() {
            // The message is sent straight from the timer thread. The handler delivers it on its
            // own thread, so no UI-thread hop is needed here.
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }
}
