package com.lorrivex.camera.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.Utils;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.daemon.MiOnePixelActivity;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.download.core.source.EffectChangeSource;
import com.lorrivex.camera.main.effect.store.EffectFileUtil;
import com.lorrivex.camera.main.effect.store.model.ErrorCallback;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * Main camera screen. It receives sensor, click, touch and camera effect events, and on resume it
 * restores the preview, the effect list and the on-screen controls.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener  {

    private SensorManager sensorManager;
    private Sensor gravitySensor;
    public double lastTiltAngle;

    public static boolean isPaused = false;
    FrameLayout bottomPanel;
    ImageButton settingsButton;

    ImageView sizeIconTop;
    ImageView sizeIconSecond;
    ImageView sizeIconThird;
    ImageView sizeIconFourth;
    ImageView sizeIconFifth;

    TextView uhdLabel;
    TextView fhdLabel;
    TextView oneToOneLabel;
    TextView hdLabel;
    TextView vgaLabel;

    FrameLayout hintOverlay;
    public ImageButton effectButton;
    public ImageButton modeButton;

    RelativeLayout colorTempLayout;
    public ImageButton hdrButton;
    public ImageButton flashButton2;
    ImageButton flashButton;
    ImageButton optionButton;

    public boolean dualMode = false;
    public GlEssentialController cameraController2;
    public MainUiLayout controller;

    public GLRender glRender;

    public FrameLayout previewContainer2;
    public View contentView;

    private OrientationEventListener orientationListener;

    public static float focusValue;
    ImageButton cameraSwitchButton;
    public boolean cameraEnabled = false;

    private LinearLayout frontZoomLayout;
    private LinearLayout rearZoomLayout;
    ImageView zoomIcon;
    boolean isLensZoomVisible;

    boolean isBusy;
    boolean collageMode;
    EffectAdapter beautyControllerV;
    LutAdapter beautyControllerW;
    BeautyAdapter beautyControllerX;
    FrameAdapter beautyControllerY;
    FilmAdapter beautyControllerZ;

    ImageButton aspectButton;
    ImageButton settingsButton2;

    DownloadEffectAdapter beautyControllerBa;
    public boolean isLoading;

    FilterType currentFilter = FilterType.NONE;
    ErrorCallback currentOnlineEffect = null;
    String flashMode = "flash_off";
    ArrayList<String> downloadedPaths = new ArrayList<>();

    /**
     * Runs on the timer thread and only posts message 273 to sleepHandler, whose thread does the
     * handling. Nothing is sent while sleepHandler is null.
     */
    final class PrimaryMessageTask extends TimerTask {
        private PrimaryMessageTask() {
        }

        PrimaryMessageTask(byte b2) {
            this();
        }

        @Override
        public final void run() {
            if (MiMainActivity.this.sleepHandler != null) {
                MiMainActivity.this.sleepHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * The pages are the given views themselves, and isViewFromObject relies on that identity. Each
     * view must have no parent when instantiated, because addView rejects a child that already has
     * one.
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

    final class HideCaptionTask extends TimerTask {
        private HideCaptionTask() {
        }

        HideCaptionTask(byte b2) {
            this();
        }

        @Override
        public final void run() {
            // Timer tasks run off the UI thread, so the view change is posted to it. hintTask is
            // checked there, so a task whose hint is already cleared does nothing.
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.this.clearHintState();
                        MiMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte b2) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.this.clearHintState();
                        MiMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte b2) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.this.clearHintState();
                        MiMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The bottom panel is hidden only while panelTask is still set.
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.hideBottomPanel();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rate 2 is SensorManager.SENSOR_DELAY_UI. A registration failure is swallowed, so
            // resume carries on without sensor events.
            this.sensorManager.registerListener(this, this.gravitySensor, 2);
        } catch (Exception e2) {
        }
        MobclickAgent.onPageStart("OppoCameraMainActivity");
        MobclickAgent.onResume(this);
        // Camera and UI restoration run on the UI thread 200 ms after onResume, not inside it.
        // Every field below is read at that later moment.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (MiMainActivity.this.orientationListener != null) {
                        MiMainActivity.this.orientationListener.enable();
                    }
                } catch (Exception e2) {
                }
                if (MiMainActivity.this.cameraController2 != null) {
                    GlEssentialController cameraController2 = MiMainActivity.this.cameraController2;
                    cameraController2.paused = false;
                    if (cameraController2.resumable != null) {
                        cameraController2.resumable.onResume();
                    }
                    if (cameraController2.render != null) {
                        GLRender gLRenderController2 = cameraController2.render;
                        // An already open preview is stopped and released before open(), so the
                        // camera is opened afresh with the current front or rear choice.
                        if (gLRenderController2.cameraPreview.isOpen) {
                            gLRenderController2.cameraPreview.stop();
                            gLRenderController2.cameraPreview.release();
                        }
                        gLRenderController2.cameraPreview.setFrontCamera(gLRenderController2.isFrontCamera);
                        gLRenderController2.cameraPreview.open();
                        // The third startPreview argument is false for the front camera and true
                        // for the rear one.
                        if (gLRenderController2.isFrontCamera) {
                            gLRenderController2.startPreview(gLRenderController2.cameraPreview.cameraIndex, gLRenderController2.isFrontCamera, false);
                        } else {
                            gLRenderController2.startPreview(gLRenderController2.cameraPreview.cameraIndex, gLRenderController2.isFrontCamera, true);
                        }
                        // previewPaused is cleared, and the show broadcast is sent, only after the
                        // preview has been restarted.
                        gLRenderController2.previewPaused = false;
                        LocalBroadcastManager.getInstance(MiApplication.getInstance()).sendBroadcast(new Intent("show_camera_preview"));
                    }
                    // The pending resume action runs last, once the preview is back.
                    if (cameraController2.resumeTask != null) {
                        cameraController2.resumeTask.action.run();
                    }
                }
                MiMainActivity.this.controller.refreshFloatingButton();
                // In collage mode neither the flash icon nor the panorama state is touched.
                if (!MiMainActivity.this.collageMode) {
                    if (!MiMainActivity.isPanoramaMode()) {
                        MiMainActivity.this.updateFlashIcon();
                    } else {
                        MiMainActivity.enterPanoramaState(MiMainActivity.this);
                    }
                }
                MiMainActivity.refreshCameraState(MiMainActivity.this);
                MiMainActivity.this.loadLatestThumbnail();
                if (MiMainActivity.this.isProPanelVisible()) {
                    MiMainActivity.refreshZoomState(MiMainActivity.this);
                    MiMainActivity.this.resetBottomPanels();
                    if (MiMainActivity.this.isLensZoomVisible && MiMainActivity.this.zoomIcon != null) {
                        MiMainActivity.this.zoomIcon.setVisibility(0);
                    }
                }
                MiMainActivity.restoreBeautyState(MiMainActivity.this);
                MiMainActivity.restoreFilterState(MiMainActivity.this);
                MiMainActivity.this.updateZoomLensVisibility();
                // This is a one-shot flag. The pending video mode is applied once and the flag is
                // cleared, so a later resume does not apply it again. If neither landscape nor HDR
                // is set, the flag stays set for a later resume.
                if (MiApplication.isGridEnabled && (MiApplication.isLandscape || MiApplication.isHdrEnabled)) {
                    MiMainActivity.applyPendingVideoMode(MiMainActivity.this);
                    MiApplication.isGridEnabled = false;
                }
                MiMainActivity.this.refreshVideoSizeIcons();
            }
        }, 200L);
        // The effect list is rebuilt on every resume. Slot 0 is always "delete", then comes one
        // entry per file name in the effect directory, then "null" placeholders. If the path is
        // missing or is not a directory, the list holds only "delete" plus padding.
        if (this.cameraEnabled) {
            this.downloadedPaths.clear();
            this.downloadedPaths.add("delete");
            File outputFile = new File(EffectFileUtil.getEffectDirPath());
            if (outputFile.exists() && outputFile.isDirectory()) {
                File[] fileArr = outputFile.listFiles();
                if (fileArr.length > 0) {
                    for (int i = 0; i < fileArr.length; i++) {
                        this.downloadedPaths.add(fileArr[i].getName());
                    }
                }
            }
            // Pad the list with placeholders up to 20 entries
            if (this.downloadedPaths.size() < 20) {
                // Example: three downloaded files give 1 + 3 = 4 entries, so 16 placeholders are
                // added for 20 in total. With 19 or more files nothing is added, and the list can
                // grow past 20.
                int remaining = 20 - this.downloadedPaths.size();
                for (int i2 = 0; i2 < remaining; i2++) {
                    this.downloadedPaths.add("null");
                }
            }
            this.beautyControllerBa.setData(this.downloadedPaths);
            // Any exception while matching is swallowed. The new data stays set and the selection
            // is left however far the code got.
            try {
                int size = this.downloadedPaths.size();
                if (size > 0) {
                    // An entry counts as a match when it contains the current online effect's name
                    // as a substring. A null current effect never matches.
                    boolean z = false;
                    for (int i3 = 0; i3 < size; i3++) {
                        if (this.currentOnlineEffect != null && this.downloadedPaths.get(i3).contains(this.currentOnlineEffect.name)) {
                            z = true;
                        }
                    }
                    // With no match, the bottom panel is clicked and all six adapters drop their
                    // selection, so no effect stays highlighted once its file is gone.
                    if (!z) {
                        this.bottomPanel.performClick();
                        this.beautyControllerV.resetSelection();
                        this.beautyControllerW.resetSelection();
                        this.beautyControllerX.resetSelection();
                        this.beautyControllerY.resetSelection();
                        this.beautyControllerZ.resetSelection();
                        this.beautyControllerBa.resetSelection();
                        return;
                    }
                    // On a match the first matching index is selected. When several names contain
                    // the same text, the earliest in listing order wins.
                    for (int i4 = 0; i4 < size; i4++) {
                        if (this.currentOnlineEffect != null && this.downloadedPaths.get(i4).contains(this.currentOnlineEffect.name)) {
                            this.beautyControllerBa.setSelection(i4);
                            return;
                        }
                    }
                    return;
                }
                this.bottomPanel.performClick();
                this.beautyControllerV.resetSelection();
                this.beautyControllerW.resetSelection();
                this.beautyControllerX.resetSelection();
                this.beautyControllerY.resetSelection();
                this.beautyControllerZ.resetSelection();
                this.beautyControllerBa.resetSelection();
            } catch (Exception e3) {
            }
        } else {
            // With the camera not enabled, the selection is cleared before the list is rebuilt,
            // and no entry is reselected afterwards.
            try {
                this.beautyControllerBa.resetSelection();
                this.downloadedPaths.clear();
                this.downloadedPaths.add("delete");
                File file2 = new File(EffectFileUtil.getEffectDirPath());
                if (file2.exists() && file2.isDirectory()) {
                    File[] listFiles2 = file2.listFiles();
                    if (listFiles2.length > 0) {
                        for (int i5 = 0; i5 < listFiles2.length; i5++) {
                            File file3 = listFiles2[i5];
                            this.downloadedPaths.add(file3.getName());
                        }
                    }
                }
                if (this.downloadedPaths.size() < 20) {
                    int size2 = 20 - this.downloadedPaths.size();
                    for (int i6 = 0; i6 < size2; i6++) {
                        this.downloadedPaths.add("null");
                    }
                }
                this.beautyControllerBa.setData(this.downloadedPaths);
            } catch (Exception e4) {
            }
        }
    }


    final void refreshVideoSizeIcons() {
        // Only shooting modes 0 and 1 update the size icons. Any other mode leaves them untouched.
        if (ShootingModeIndicator.currentMode() == 1 || ShootingModeIndicator.currentMode() == 0) {
            // The front camera has no UHD entry, so sizeIconTop and uhdLabel keep whatever they
            // showed before.
            if (this.glRender.isFrontCamera) {
                String frontVideoSize;
                // The front default depends on total memory: 1024 MB or less gives VGA, anything
                // more gives HD.
                if (MiApplication.getTotalMemoryMb() <= 1024) {
                    frontVideoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).getString("front_camera_video_size", "video_size_vga");
                } else {
                    frontVideoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
                }

                // The chosen size's label turns yellow (-256 is 0xFFFFFF00) and the other labels
                // turn white (-1). Each slot shows either its selected or its unselected icon. A
                // null value is drawn as VGA; an unrecognised value returns with nothing changed.
                if (frontVideoSize != null) {
                    if (frontVideoSize.equals("video_size_fhd")) {
                        this.modeButton.setImageResource(2131165867);
                        this.sizeIconSecond.setImageResource(2131165875);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.fhdLabel.setTextColor(-256);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (frontVideoSize.equals("video_size_1_1")) {
                        this.modeButton.setImageResource(2131165851);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165873);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-256);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (frontVideoSize.equals("video_size_hd")) {
                        this.modeButton.setImageResource(2131165871);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165877);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-256);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (frontVideoSize.equals("video_size_vga")) {
                        this.modeButton.setImageResource(2131165890);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165881);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-256);
                        return;
                    } else {
                        return;
                    }
                } else {
                    this.modeButton.setImageResource(2131165890);
                    this.sizeIconSecond.setImageResource(2131165874);
                    this.sizeIconFourth.setImageResource(2131165872);
                    this.sizeIconThird.setImageResource(2131165876);
                    this.sizeIconFifth.setImageResource(2131165881);
                    this.fhdLabel.setTextColor(-1);
                    this.oneToOneLabel.setTextColor(-1);
                    this.hdLabel.setTextColor(-1);
                    this.vgaLabel.setTextColor(-256);
                    return;
                }
            } else {
                String rearVideoSize;
                // The rear default is VGA up to 1024 MB, HD from 1025 to 2048 MB, and FHD above
                // 2048 MB. For example, a 3072 MB device with no stored value shows FHD.
                if (MiApplication.getTotalMemoryMb() <= 1024) {
                    rearVideoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga");
                } else if (MiApplication.getTotalMemoryMb() > 1024 && MiApplication.getTotalMemoryMb() <= 1024 * 2) {
                    rearVideoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd");
                } else {
                    rearVideoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");
                }

                if (rearVideoSize != null) {
                    if (rearVideoSize.equals("video_size_uhd")) {
                        this.modeButton.setImageResource(2131165889);
                        this.sizeIconTop.setImageResource(2131165879);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.uhdLabel.setTextColor(-256);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (rearVideoSize.equals("video_size_fhd")) {
                        this.modeButton.setImageResource(2131165867);
                        this.sizeIconTop.setImageResource(2131165878);
                        this.sizeIconSecond.setImageResource(2131165875);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.uhdLabel.setTextColor(-1);
                        this.fhdLabel.setTextColor(-256);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (rearVideoSize.equals("video_size_1_1")) {
                        this.modeButton.setImageResource(2131165851);
                        this.sizeIconTop.setImageResource(2131165878);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165873);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.uhdLabel.setTextColor(-1);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-256);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (rearVideoSize.equals("video_size_hd")) {
                        this.modeButton.setImageResource(2131165871);
                        this.sizeIconTop.setImageResource(2131165878);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165877);
                        this.sizeIconFifth.setImageResource(2131165880);
                        this.uhdLabel.setTextColor(-1);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-256);
                        this.vgaLabel.setTextColor(-1);
                        return;
                    } else if (rearVideoSize.equals("video_size_vga")) {
                        this.modeButton.setImageResource(2131165890);
                        this.sizeIconTop.setImageResource(2131165878);
                        this.sizeIconSecond.setImageResource(2131165874);
                        this.sizeIconFourth.setImageResource(2131165872);
                        this.sizeIconThird.setImageResource(2131165876);
                        this.sizeIconFifth.setImageResource(2131165881);
                        this.uhdLabel.setTextColor(-1);
                        this.fhdLabel.setTextColor(-1);
                        this.oneToOneLabel.setTextColor(-1);
                        this.hdLabel.setTextColor(-1);
                        this.vgaLabel.setTextColor(-256);
                        return;
                    } else {
                        return;
                    }
                } else {
                    this.modeButton.setImageResource(2131165890);
                    this.sizeIconTop.setImageResource(2131165878);
                    this.sizeIconSecond.setImageResource(2131165874);
                    this.sizeIconFourth.setImageResource(2131165872);
                    this.sizeIconThird.setImageResource(2131165876);
                    this.sizeIconFifth.setImageResource(2131165881);
                    this.uhdLabel.setTextColor(-1);
                    this.fhdLabel.setTextColor(-1);
                    this.oneToOneLabel.setTextColor(-1);
                    this.hdLabel.setTextColor(-1);
                    this.vgaLabel.setTextColor(-256);
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CoolFloatingCameraButton gentleCameraButtonPro = (CoolFloatingCameraButton) findViewById(R.id.float_button);
        // The floating button position is saved on every stop. The view with id float_button must
        // exist and be a CoolFloatingCameraButton, otherwise stopping throws.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("float_button_position_x", gentleCameraButtonPro.getFloatButtonPositionX()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("float_button_position_y", gentleCameraButtonPro.getFloatButtonPositionY()).apply();
    }

    final void updateZoomLensVisibility() {
        // Modes 4 and 5, and dual mode, hide colorTempLayout with INVISIBLE, which keeps its space
        // in the layout. It is shown again only outside dual mode and while the camera switch
        // button is not selected.
        if (ShootingModeIndicator.currentMode() == 4 || ShootingModeIndicator.currentMode() == 5 || this.dualMode) {
            if (this.colorTempLayout != null) {
                this.colorTempLayout.setVisibility(4);
            }
        } else if (this.colorTempLayout != null && !this.dualMode && !this.cameraSwitchButton.isSelected()) {
            this.colorTempLayout.setVisibility(0);
        }
        // The zoom layouts follow this preference, which defaults to on. With the front camera,
        // rearZoomLayout is shown and frontZoomLayout is gone; with the rear camera it is the
        // reverse. With the preference off, both are gone.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (this.glRender.isFrontCamera) {
                if (this.frontZoomLayout != null) {
                    this.frontZoomLayout.setVisibility(8);
                }
                if (this.rearZoomLayout != null) {
                    this.rearZoomLayout.setVisibility(0);
                    return;
                }
                return;
            }
            if (this.frontZoomLayout != null) {
                this.frontZoomLayout.setVisibility(0);
            }
            if (this.rearZoomLayout != null) {
                this.rearZoomLayout.setVisibility(8);
            }
        } else {
            if (this.frontZoomLayout != null) {
                this.frontZoomLayout.setVisibility(8);
            }
            if (this.rearZoomLayout != null) {
                this.rearZoomLayout.setVisibility(8);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // This runs on focus loss as well as on gain. Every MiOnePixelActivity found in this
        // iteration is finished with no transition animation, and the finish broadcast is sent as
        // well.
        Iterator it = Utils.c().iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity.getClass().equals(MiOnePixelActivity.class)) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_onepixel_activity"));
        if (!z) {
            return;
        }
        // The first focus gain only clears the flag. Camera permissions are requested on the focus
        // gains after that.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_permission_dialog", false).apply();
        } else {
            requestCameraPermissions();
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ScreenUtil.notchPresent = ScreenUtil.checkNotch(MiMainActivity.this);
                if (MiMainActivity.this.hintOverlay != null) {
                    if (PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
                        // The hint overlay is removed 250 ms later when the rear camera is the
                        // default and 750 ms later otherwise. Both delays come on top of the outer
                        // 200 ms.
                        MiMainActivity.this.hintOverlay.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MiMainActivity.this.hintOverlay.setVisibility(8);
                            }
                        }, 250);
                    } else {
                        MiMainActivity.this.hintOverlay.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MiMainActivity.this.hintOverlay.setVisibility(8);
                            }
                        }, 750);
                    }
                }
                if (ScreenUtil.notchPresent && Build.VERSION.SDK_INT >= 21) {
                    com.blankj.utilcode.util.c.a(MiMainActivity.this, MiMainActivity.this.getResources().getColor(2131034322));
                }
            }

        }, 200);
    }

    final void updateFlashIcon() {
        try {
            // While busy, both the icon and the camera's flash mode are left unchanged.
            if (isBusy) {
                return;
            }
            flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
            // Nothing changes unless the controller exists and supports the stored mode. The icon
            // map needs an entry for every supported mode: a missing one fails when unboxed, and
            // the catch then ends the update before the camera is touched.
            if (cameraController2 != null && cameraController2.supportsFlashMode(flashMode)) {
                Map<String, Integer> flashIconMap = buildFlashIconMap();
                    if (flashButton != null) {
                        flashButton.setImageResource(flashIconMap.get(flashMode));
                    }
                // Apply the flash mode to the camera once it has settled
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Support is checked again because the controller can change within the
                        // 700 ms. flashMode is read from the field at run time, so the value from
                        // the latest call wins.
                        if (MiMainActivity.this.cameraController2 != null && MiMainActivity.this.cameraController2.supportsFlashMode(MiMainActivity.this.flashMode)) {
                            CameraParams cameraSettings = MiMainActivity.this.cameraController2.cameraParams;
                            if (cameraSettings != null) {
                                cameraSettings.setFlashMode(MiMainActivity.this.flashMode);
                            }
                        }
                    }
                }, 700);
            }
        } catch (Exception e2) {
        }

    }
}
