package com.lorrivex.camera.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.base.common.widget.Toaster;
import com.lorrivex.camera.main.device.CameraParams;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.camera.event.source.EffectChangeSource;
import com.lorrivex.camera.main.effect.camera.sensor.OrientationListener;
import com.lorrivex.camera.main.feedback.MiFeedBackMoreActivity;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It also receives sensor events, clicks, touches and camera events. Most
 * cross-screen requests reach it as broadcast actions through actionReceiver.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener,
        View.OnTouchListener,
        EffectChangeSource.CameraEventListener {
    public static float displayRatio;
    /**
     * Static, so the value is shared by every instance of this activity. It survives the restart
     * triggered by "restart_main_activity". It is set only by "enable_pause_record_video" in video
     * mode and cleared by "end_record_video".
     */
    public static boolean pauseRecordEnabled;
    /**
     * Static like pauseRecordEnabled. It is cleared together with it when video recording ends.
     */
    public static boolean recordPaused;
    /**
     * 渲染 OpenGL 的图层的类
     */
    public GLRender glRender;
    boolean collageMode;
    public AnimatorSet focusAnimator;
    StickerView stickerView;
    boolean isRecordingFlag;
    FilterAdapter filterAdapter;
    EmojiPanelAdapter stampAdapter;
    OnlineEffectAdapter beautyController;
    CategoryAdapter categoryAdapter;
    EffectAdapter beautyControllerV;
    LutAdapter beautyControllerW;
    BeautyAdapter beautyControllerX;
    FrameAdapter beautyControllerY;
    FilmAdapter beautyControllerZ;
    protected OrientationListener cameraHelper;
    RecyclerView effectRecycler;
    RecyclerView modeRecycler;
    RecyclerView stickerRecycler;
    ScrollView effectScroll;
    ImageButton flashButton;
    ImageButton flashDisabledButton;
    ImageButton aspectButton;
    FrameLayout overlayLayout;
    File currentDir;
    CollageIndicatorView collageIndicator;
    TextView sleepModeText;
    long lastActivityTime;
    long lastResumeTime;
    CircleProgressBar progressBar;
    /**
     * 滤镜界面布局
     */
    private FrameLayout goToFilterLayout;
    /**
     * 视频提示图标
     */
    ObjectAnimator recordAnimator;
    FrameLayout hintOverlay;
    /**
     * 震动Vibrator
     */
    private Vibrator vibrator;
    IndicatorView indicatorView;
    boolean indicatorOpen;
    public GlEssentialController cameraController2;
    public ImageButton beautyButton;
    public ImageButton hdrButton;
    public CircleImageView avatarView;
    ImageButton cameraSwitchButton;
    /**
     * 画面组件操作类
     */
    public GLRootView glRootView;
    public StorageHelper cameraUtils;
    /**
     * This list object is handed to stampAdapter.paths by "show_online_sticker". After that,
     * clearing or refilling it also changes what the adapter holds.
     */
    ArrayList<String> stampPaths = new ArrayList<>();
    /**
     * Read by the delayed restore in "show_camera_preview" when it runs, not when it is posted.
     * Only 0 to 5 have a case; any other value does nothing.
     */
    private int indicatorIndex = 0;

    /**
     * 发送录制计时消息
     */
    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {
        }

        /**
         * The byte argument is ignored. It only selects this overload.
         */
        SecondaryMessageTask(byte marker) {
            this();
        }

        /**
         * Runs on the Timer thread. It only posts message 274, so the recording tick itself runs
         * on the thread that owns timeoutHandler.
         */
        @Override
        public final void run() {
            if (MiMainActivity.this.timeoutHandler != null) {
                MiMainActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pages are the given views themselves. The list is kept as passed, not copied, so call
     * notifyDataSetChanged after changing it.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // A view already attached to another parent cannot be added here. Android throws in
            // that case, so each view must be in the list once and be detached.
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The page is removed by position, so the list must not be reordered while pages are
            // shown.
            viewGroup.removeView(this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Keys are the views themselves, so identity comparison is enough.
            return view == obj;
        }
    }

    /**
     * Runs on the Timer thread and hops to the UI thread, because views may only be touched there.
     * It does nothing if hintTask has been cleared before it runs. HideHintTask, HideTipTask and
     * HideNoticeTask do exactly the same.
     */
    final class HideCaptionTask extends TimerTask {
        private HideCaptionTask() {
        }

        HideCaptionTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.onCaptionHidden(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.onCaptionHidden(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        HideTipTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.onCaptionHidden(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideNoticeTask extends TimerTask {
        private HideNoticeTask() {
        }

        HideNoticeTask(byte marker) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.onCaptionHidden(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Like the hide tasks, but gated on panelTask. runPendingAction runs only if panelTask is
     * still set when the UI thread gets to it.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.runPendingAction();
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the broadcast action. Each handled action returns after its own work.
     * "remove_scenes_effect_when_not_full_mode", "show_camera_exposure" and "show_prime_view" fall
     * through without doing anything.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                String path = intent.getStringExtra("path");
                if (action.equals("close_gallery_animation")) {
                    MiMainActivity.this.showGalleryAnimation(false);
                    return;
                }
                if (action.equals("show_online_sticker")) {
                    // A path containing "emojis" selects category 8 and one containing "other"
                    // selects category 9. Any other path keeps the current category but still
                    // loads its files.
                    if (path.contains("emojis")) {
                        MiMainActivity.this.categoryAdapter.showCategory(8);
                    } else if (path.contains("other")) {
                        MiMainActivity.this.categoryAdapter.showCategory(9);
                    }
                    MiMainActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                    MiMainActivity.this.effectScroll.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.effectRecycler.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.modeRecycler.setVisibility(View.INVISIBLE);
                    // The list is emptied first. A missing path, a plain file or an empty
                    // directory therefore leaves the sticker panel with no entries. File.listFiles
                    // gives no fixed order, so stickers appear in whatever order the file system
                    // returns.
                    MiMainActivity.this.stampPaths.clear();
                    MiMainActivity.this.currentDir = new File(path);
                    if (MiMainActivity.this.currentDir != null && MiMainActivity.this.currentDir.exists()
                            && MiMainActivity.this.currentDir.isDirectory()) {
                        File[] files = MiMainActivity.this.currentDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                String absolutePath = file.getAbsolutePath();
                                MiMainActivity.this.stampPaths.add(absolutePath);
                            }
                        }
                    }
                    // Marks the list as coming from a downloaded folder rather than local
                    // stickers.
                    MiMainActivity.this.stampAdapter.localStickers = false;
                    MiMainActivity.this.stampAdapter.paths = MiMainActivity.this.stampPaths;
                    MiMainActivity.this.stampAdapter.a.a();
                    MiMainActivity.this.stampAdapter.refresh();
                    return;
                }
                if (action.equals("restart_main_activity")) {
                    Intent restartIntent = new Intent(MiApplication.getContext(), MiMainActivity.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MiMainActivity.this.startActivity(restartIntent);
                    return;
                }
                if (action.equals("is_not_support_flash")) {
                    if (MiMainActivity.this.flashButton != null) {
                        MiMainActivity.this.flashButton.setVisibility(View.INVISIBLE);
                    }
                    if (MiMainActivity.this.flashDisabledButton != null) {
                        MiMainActivity.this.flashDisabledButton.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (action.equals("reset_enter_production_activity_count")) {
                        MiMainActivity.resetEnterProductionCount();
                        return;
                    }
                    if ("all_download_successful".equals(action)) {
                        // The static download queue, downloaded items and index are reset only
                        // when the queue still has entries. The adapter is refreshed either way.
                        if (FilterAdapter.downloadQueue.size() > 0) {
                            FilterAdapter.downloadQueue.clear();
                            FilterAdapter.downloadedItems.clear();
                            FilterAdapter.downloadIndex = 0;
                        }
                        MiMainActivity.this.filterAdapter.refresh();
                        MiMainActivity.this.filterAdapter.a.a();
                        return;
                    }
                    if (!action.equals("remove_scenes_effect_when_not_full_mode")) {
                        if (action.equals("start_sleep_timer")) {
                            MiMainActivity.startSleepTimer(MiMainActivity.this);
                            return;
                        }
                        if (action.equals("stop_sleep_timer")) {
                            MiMainActivity.stopSleepTimer(MiMainActivity.this);
                            return;
                        }
                        if (action.equals("show_camera_preview")) {
                            // The restore runs only while this preference is true. A false value
                            // ends the broadcast with no effect.
                            if (PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this)
                                    .getBoolean("first_get_indicator_select_index", false)) {
                                // 恢复上次退出时选中的拍摄模式
                                MiMainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Runs 500 ms after the broadcast, so the preview has time
                                        // to appear before a mode is selected.
                                        switch (MiMainActivity.this.indicatorIndex) {
                                            case 0:
                                                MiMainActivity.this.indicatorView.select(0);
                                                return;
                                            case 1:
                                                MiMainActivity.this.indicatorView.select(1);
                                                return;
                                            // Besides selecting the mode, this records in
                                            // MiApplication.squareRatio whether the current ratio
                                            // is "1x1".
                                            case 2:
                                                MiMainActivity.this.indicatorView.select(2);
                                                if (MiMainActivity.this.cameraController2.isRatio("1x1")) {
                                                    MiApplication.squareRatio = true;
                                                    return;
                                                }
                                                MiApplication.squareRatio = false;
                                                return;
                                            // Mode 3 is not selected here. Only a full-screen
                                            // ratio saved at exit is restored, by clicking the
                                            // aspect button. That flag is then cleared so it is
                                            // applied once.
                                            case 3:
                                                if (PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this)
                                                        .getBoolean("is_ratio_fs_when_exit_app", false)) {
                                                    if (MiMainActivity.this.aspectButton != null) {
                                                        MiMainActivity.this.aspectButton.performClick();
                                                    }
                                                    PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this)
                                                            .edit().putBoolean("is_ratio_fs_when_exit_app", false)
                                                            .apply();
                                                    return;
                                                }
                                                break;
                                            case 4:
                                                MiMainActivity.this.indicatorView.select(4);
                                                return;
                                            case 5:
                                                MiMainActivity.this.indicatorView.select(5);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, 500L);
                                // Cleared at once, before the delayed runnable runs. A second
                                // broadcast within the 500 ms therefore posts nothing.
                                PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).edit()
                                        .putBoolean("first_get_indicator_select_index", false).apply();
                                return;
                            }
                        } else {
                            if (action.equals("send_email")) {
                                try {
                                    Intent feedbackIntent = new Intent(MiMainActivity.this, MiFeedBackMoreActivity.class);
                                    feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Starting only when an activity resolves avoids the exception
                                    // for an unresolvable intent. Any other failure is swallowed
                                    // and the broadcast just ends.
                                    if (MiMainActivity.this.getPackageManager().resolveActivity(feedbackIntent, 0) != null) {
                                        MiMainActivity.this.startActivity(feedbackIntent);
                                        MiMainActivity.this.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in,
                                                0);
                                    }
                                } catch (Exception e) {
                                }
                                return;
                            }
                            if (action.equals("show_review_picture")) {
                                try {
                                    // A fresh picture name is made for each request. Any failure
                                    // to build the path or show it is swallowed.
                                    File file = MiMainActivity.this.cameraUtils.getPictureFile(AssetUnzipper.newPictureName());
                                    MiMainActivity.this.showReviewPicture(file.getAbsolutePath());
                                } catch (Exception e) {
                                }
                                return;
                            }
                            if (!action.equals("show_camera_exposure")) {
                                if (action.equals("cancel_collage_mode")) {
                                    // Ignored outside collage mode. Otherwise the mode goes back
                                    // to 0 after the collage indicator is hidden, then the mode
                                    // views are redrawn.
                                    if (MiMainActivity.this.collageMode) {
                                        MiMainActivity.this.collageIndicator.setVisibility(View.GONE);
                                        MiMainActivity.exitCollageMode(MiMainActivity.this);
                                        MiMainActivity.this.cameraController2.setMode(0);
                                        MiMainActivity.this.updateModeViews();
                                        return;
                                    }
                                } else if (action.equals("click_indicator_btn")) {
                                    // Acts only while the shooting mode indicator is showing.
                                    // indicatorOpen is cleared before the click handler runs.
                                    if (ShootingModeIndicator.isShowing) {
                                        MiMainActivity.this.indicatorOpen = false;
                                        MiMainActivity.onIndicatorButtonClick(MiMainActivity.this);
                                        return;
                                    }
                                } else {
                                    if (action.equals("show_goto_filter_first_item_layout")) {
                                        if (MiMainActivity.this.goToFilterLayout != null) {
                                            MiMainActivity.this.goToFilterLayout.setVisibility(View.VISIBLE);
                                        }
                                        // The hint stays for 2000 ms. The null check is repeated
                                        // because the layout is read again when the delayed
                                        // runnable runs.
                                        MiMainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (MiMainActivity.this.goToFilterLayout != null) {
                                                    MiMainActivity.this.goToFilterLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }, 2000L);
                                        return;
                                    }
                                    if (action.equals("update_sticker_state")) {
                                        // Each effect adapter is refreshed independently, and a
                                        // missing one is skipped.
                                        if (MiMainActivity.this.beautyController != null) {
                                            MiMainActivity.this.beautyController.a.a();
                                        }
                                        if (MiMainActivity.this.beautyControllerV != null) {
                                            MiMainActivity.this.beautyControllerV.a.a();
                                        }
                                        if (MiMainActivity.this.beautyControllerW != null) {
                                            MiMainActivity.this.beautyControllerW.a.a();
                                        }
                                        if (MiMainActivity.this.beautyControllerX != null) {
                                            MiMainActivity.this.beautyControllerX.a.a();
                                        }
                                        if (MiMainActivity.this.beautyControllerY != null) {
                                            MiMainActivity.this.beautyControllerY.a.a();
                                        }
                                        if (MiMainActivity.this.beautyControllerZ != null) {
                                            MiMainActivity.this.beautyControllerZ.a.a();
                                            return;
                                        }
                                    } else if (!action.equals("show_prime_view")) {
                                        if (action.equals("face_detector_failed")) {
                                            if (MiMainActivity.this.overlayLayout != null) {
                                                // The overlay click runs first, then the message. A
                                                // toast failure is swallowed.
                                                MiMainActivity.this.overlayLayout.performClick();
                                            }
                                            try {
                                                Toaster.make(MiMainActivity.this,
                                                        "Identification failed, try to re-enter the app").show();
                                            } catch (Exception e) {
                                            }
                                            return;
                                        }
                                        if (action.equals("update_hdr_state")) {
                                            // The icon is changed only while the HDR button exists
                                            // and is not selected, so a selected button keeps its
                                            // own image.
                                            if (MiMainActivity.this.hdrButton != null && !MiMainActivity.this.hdrButton.isSelected()) {
                                                if (MiMainActivity.this.isHdrEnabled()) {
                                                    MiMainActivity.this.hdrButton.setImageResource(2131165644);
                                                    return;
                                                }
                                                MiMainActivity.this.hdrButton.setImageResource(2131165646);
                                                return;
                                            }
                                        } else if (action.equals("enable_pause_record_video")) {
                                            // Only in video mode (mode 1); in other modes the
                                            // broadcast is ignored.
                                            if (ShootingModeIndicator.getMode() == 1) {
                                                MiMainActivity.this.avatarView.setImageResource(2131165883);
                                                MiMainActivity.pauseRecordEnabled = true;
                                                return;
                                            }
                                        } else if (action.equals("end_record_video")
                                                && ShootingModeIndicator.getMode() == 1) {
                                            if (MiMainActivity.this.recordAnimator != null) {
                                                MiMainActivity.this.recordAnimator.cancel();
                                            }
                                            MiMainActivity.pauseRecordEnabled = false;
                                            MiMainActivity.recordPaused = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    boolean firstLaunch = true;
    boolean bottomPanelReset = true;
    private ArrayList<View> pageViewList = new ArrayList<>();
    boolean shapeEnabled = true;
    boolean effectOnRotate = false;
    boolean faceliftMode = false;
    boolean enlargeMode = false;
    /**
     * 休眠计时
     */
    Handler sleepHandler = new Handler() {
        // Message 273 checks for inactivity. The check stores no state of its own; it compares
        // against lastActivityTime, which other code must refresh on user activity.
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 273) {
                // 超过85秒无操作进入休眠模式
                if (System.currentTimeMillis() - MiMainActivity.this.lastActivityTime > 85000L) {
                    // Sleep stops the preview and then releases the camera. The sleep text is
                    // shown afterwards and the event is logged for analytics.
                    if (MiMainActivity.this.cameraController2 != null) {
                        CameraParams camera = MiMainActivity.this.cameraController2.camera;
                        if (camera != null) {
                            camera.stopPreview();
                            camera.releaseCamera();
                        }
                    }
                    if (MiMainActivity.this.sleepModeText != null) {
                        MiMainActivity.this.sleepModeText.setVisibility(View.VISIBLE);
                    }
                    MobclickAgent.onEvent(MiMainActivity.this, "enter_sleepmode");
                    return;
                }
                // Still active: queued checks are dropped. This handler never posts 273 again
                // itself, so a later check needs a new message.
                MiMainActivity.this.sleepHandler.removeMessages(273);
            }
        }
    };
    /**
     * 长按录制计时
     */
    Handler timeoutHandler = new Handler() {
        // Created on the thread that builds the activity, so its messages run on the UI thread
        // even when posted from a Timer thread. 274 is the recording tick and 275 starts a
        // long-press recording.
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 274) {
                // 录制未超过11秒时继续计时，否则结束录制
                if (System.currentTimeMillis() - MiMainActivity.this.lastResumeTime <= 11000L) {
                    // Removing queued 274 messages after a tick merges a backlog from the timer
                    // into a single tick.
                    MiMainActivity.onRecordTimerTick(MiMainActivity.this);
                    MiMainActivity.this.timeoutHandler.removeMessages(274);
                    return;
                }
                // Past the limit, the flags and timers are reset before recording stops. If
                // cameraController2 is null, only the reset happens and the HDR button is left as
                // it is.
                MiApplication.longPressRecording = false;
                MiMainActivity.resetCaptureState();
                MiMainActivity.this.cancelTimers();
                MiMainActivity.this.resetCountdownProgress();
                if (MiMainActivity.this.cameraController2 != null) {
                    MiMainActivity.this.cameraController2.stopRecording();
                    MiMainActivity.this.enableHdrButton();
                    return;
                }
            } else if (message.what == 275) {
                // Both flags are set before checking isRecordingFlag. The else branch below undoes
                // them and shows a message when recording is not allowed.
                MiApplication.savingPicture = true;
                MiApplication.longPressRecording = true;
                if (MiMainActivity.this.isRecordingFlag) {
                    if (MiMainActivity.this.glRender != null) {
                        // The callback clears savingPicture and resets the capture state whether a
                        // path arrives or not. A non-null path is passed on first.
                        MiMainActivity.this.glRender.saveCallback = new AssetUnzipper.ImageSaveCallback() {
                            @Override
                            public final void onSaved(String path) {
                                if (path != null) {
                                    MiMainActivity.onPictureSaved(MiMainActivity.this, path);
                                    MiApplication.savingPicture = false;
                                    MiMainActivity.resetCaptureState();
                                    return;
                                }
                                MiApplication.savingPicture = false;
                                MiMainActivity.resetCaptureState();
                            }
                        };
                    }
                    if (MiMainActivity.this.cameraController2 != null) {
                        // The pattern waits 20 ms, then vibrates 250 ms. A repeat index of -1
                        // plays it once.
                        MiMainActivity.this.vibrator.vibrate(new long[]{20L, 250L}, -1);
                        MiMainActivity.this.hintOverlay.setVisibility(View.GONE);
                        MiMainActivity.this.progressBar.setVisibility(View.VISIBLE);
                        // This is the start time for the 11-second check in message 274. For
                        // example, a recording started at t keeps ticking until t + 11000 ms. The
                        // first tick after that stops it.
                        MiMainActivity.this.lastResumeTime = System.currentTimeMillis();
                        MiMainActivity.this.cameraController2.startRecording();
                        MiMainActivity.this.disableHdrButton();
                        MiMainActivity.startRecordTimer(MiMainActivity.this);
                        PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).edit()
                                .putBoolean("is_long_press_record", true).apply();
                        return;
                    }
                } else {
                    MiMainActivity.this.showToast(MiMainActivity.this.getString(2131493160));
                    MiApplication.savingPicture = false;
                    MiApplication.longPressRecording = false;
                    MiMainActivity.resetCaptureState();
                }
            }
        }
    };
}
