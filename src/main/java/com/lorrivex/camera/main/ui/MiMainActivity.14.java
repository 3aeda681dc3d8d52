package com.lorrivex.camera.main.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorrivex.camera.main.engine.data.core.api.EffectChangeSource;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ModeIndicator;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.DisplayUtil;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. It owns the preview, the mode toggles (photo, video, pro, collage), the menu
 * toggles stored in default SharedPreferences, and the aspect-ratio transitions.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {

    boolean stickerActive;
    StickerView stickerView;
    public boolean isVideoMode = false;
    public boolean isRecording = false;
    public boolean settingsShown = false;
    public FrameLayout previewLayout;
    public StorageHelper storageHelper;
    public boolean isCapturing = false;
    public GLRender glRender;
    public GLRootView glRootView;
    public GlEssentialController cameraController;
    private FrameLayout previewFrame;
    public MainUiLayout mainUiLayout;
    public ImageButton effectButton;
    public ImageButton modeToggleButton;
    ImageButton moreButton;
    public ImageButton videoModeButton;
    FrameLayout controlsFrame;
    public View overlayView;
    ImageButton switchCameraButton;
    ImageButton galleryButton;
    ImageButton flashButton;
    int deviceOrientation;
    LinearLayout nightSceneLayout;
    boolean collageIndicatorShown;
    TakePhotoButton takePhotoButton;
    boolean recordingBusy;
    List<String> menuItems;
    RecyclerView stickerList;
    CoolFloatingCameraButton floatingCameraButton;
    boolean nightSceneEnabled = true;
    CollageIndicatorView collageIndicator;
    public MenuAdapter menuAdapter;
    String currentModeName;
    boolean exposureAdjusting, focusAdjusting;
    private int menuIndex;

    RecyclerView filterList;
    ArrayList<String> nightIsoValues = new ArrayList<>();
    /**
     * Pairs of current and previous aspect-ratio flags used by changeAspectRatio. Both pairs start
     * in the 4:3 state.
     */
    boolean wasSquare, wasFull, wasFourThree = true, ratioSquare, ratioFull, ratioFourThree = true;
    long recordingStartTime;

    /**
     * Static, so the values are shared by every instance of the activity. screenAspectRatio above
     * 1.8 selects the alternate shutter images.
     */
    public static float screenAspectRatio, previewScaleX, previewScaleY;
    public boolean isProMode;
    public double latitude, longitude;

    AnimatorSet fullRatioAnimator, fourThreeRatioAnimator, squareFromFullAnimator, squareFromFourThreeAnimator, topBarAnimator, bottomBarAnimator, previewAnimator, maskAnimator;


    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        /**
         * The adapter holds the caller's list and no copy of it. Each view must have no parent
         * when its page is instantiated, or addView throws.
         */
        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(this.views.get(position));
            return this.views.get(position);
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == o;
        }
    }

    /**
     * TimerTask runs on the timer thread, so the action is moved to the UI thread.
     * pendingActionTarget is checked again there, because it may have been cleared after
     * scheduling.
     */
    final class PendingActionTask extends TimerTask {
        PendingActionTask() {
        }

        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (MiMainActivity.this.pendingActionTarget != null) {
                        MiMainActivity.this.runPendingAction();
                    }
                }
            });
        }
    }

    /**
     * All four hide-caption tasks behave the same. They hop to the UI thread and only hide the
     * caption if captionTimer is still set, so a timer cancelled after scheduling leaves the
     * caption alone. The timer is cancelled before the caption is hidden.
     */
    final class HideCaptionTask extends TimerTask {
        private HideCaptionTask() {
        }

        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (MiMainActivity.this.captionTimer != null) {
                        MiMainActivity.cancelCaptionTimer(MiMainActivity.this);
                        MiMainActivity.this.captionView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class DelayedHideCaptionTask extends TimerTask {
        private DelayedHideCaptionTask() {
        }

        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (MiMainActivity.this.captionTimer != null) {
                        MiMainActivity.cancelCaptionTimer(MiMainActivity.this);
                        MiMainActivity.this.captionView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class TimedHideCaptionTask extends TimerTask {
        private TimedHideCaptionTask() {
        }

        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (MiMainActivity.this.captionTimer != null) {
                        MiMainActivity.cancelCaptionTimer(MiMainActivity.this);
                        MiMainActivity.this.captionView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ScheduledHideCaptionTask extends TimerTask {
        private ScheduledHideCaptionTask() {
        }

        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (MiMainActivity.this.captionTimer != null) {
                        MiMainActivity.cancelCaptionTimer(MiMainActivity.this);
                        MiMainActivity.this.captionView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Posts message 274 through uiHandler instead of runOnUiThread. It is skipped while the
     * handler is null.
     */
    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {
        }

        public final void run() {
            if (MiMainActivity.this.uiHandler != null) {
                MiMainActivity.this.uiHandler.sendEmptyMessage(274);
            }
        }
    }

    static void showCollagePanel(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "more_click_collage");
        activity.resetMenuState();
        activity.closeSubMenus();
        // The panel only opens in photo mode with ModeIndicator mode 3.
        if (!activity.isVideoMode && ModeIndicator.getCurrentMode() == 3) {
            if (activity.effectButton != null && activity.effectButton.isSelected()) {
                activity.closeEffectPanel();
            }
            activity.findViewById(2131231345).setVisibility(View.VISIBLE);
            if (activity.collageIndicatorShown) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            Fragment fragment = activity.getFragmentManager().findFragmentById(2131231074);
            // isVideoMode is already false here, so only isProMode chooses the template set. The
            // fragment layout must contain all nine template views, because none of them is
            // null-checked.
            if (!activity.isVideoMode && !activity.isProMode) {
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        View basicTemplate1 = view.findViewById(2131231126);
                        View basicTemplate2 = view.findViewById(2131231127);
                        View basicTemplate3 = view.findViewById(2131231128);
                        View extraTemplate1 = view.findViewById(2131231106);
                        View extraTemplate2 = view.findViewById(2131231108);
                        View extraTemplate3 = view.findViewById(2131231109);
                        View extraTemplate4 = view.findViewById(2131231107);
                        View extraTemplate5 = view.findViewById(2131231110);
                        View extraTemplate6 = view.findViewById(2131231111);
                        // Outside pro mode only the second basic template and all six extra
                        // templates are shown.
                        basicTemplate1.setVisibility(View.GONE);
                        basicTemplate2.setVisibility(View.VISIBLE);
                        basicTemplate3.setVisibility(View.GONE);
                        extraTemplate1.setVisibility(View.VISIBLE);
                        extraTemplate2.setVisibility(View.VISIBLE);
                        extraTemplate3.setVisibility(View.VISIBLE);
                        extraTemplate4.setVisibility(View.VISIBLE);
                        extraTemplate5.setVisibility(View.VISIBLE);
                        extraTemplate6.setVisibility(View.VISIBLE);
                    }
                }
            } else if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    View basicTemplate1 = view.findViewById(2131231126);
                    View basicTemplate2 = view.findViewById(2131231127);
                    View basicTemplate3 = view.findViewById(2131231128);
                    View extraTemplate1 = view.findViewById(2131231106);
                    View extraTemplate2 = view.findViewById(2131231108);
                    View extraTemplate3 = view.findViewById(2131231109);
                    View extraTemplate4 = view.findViewById(2131231107);
                    View extraTemplate5 = view.findViewById(2131231110);
                    View extraTemplate6 = view.findViewById(2131231111);
                    // In pro mode the three basic templates are shown and the extra ones are
                    // hidden.
                    basicTemplate1.setVisibility(View.VISIBLE);
                    basicTemplate2.setVisibility(View.VISIBLE);
                    basicTemplate3.setVisibility(View.VISIBLE);
                    extraTemplate1.setVisibility(View.GONE);
                    extraTemplate2.setVisibility(View.GONE);
                    extraTemplate3.setVisibility(View.GONE);
                    extraTemplate4.setVisibility(View.GONE);
                    extraTemplate5.setVisibility(View.GONE);
                    extraTemplate6.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    static void toggleStraighten(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        boolean enabled = preferences.getBoolean("preference_straighten", false);
        if (enabled) {
            // menuItems slots are fixed: 8 collage, 9 straighten, 10 zoom lens, 11 night. The list
            // must hold at least 12 entries. Each label names the state being switched to, the
            // opposite of the stored value.
            activity.menuItems.set(9, "straighten_off");
            MobclickAgent.onEvent(activity, "main_click_straighten_off");
        } else {
            activity.menuItems.set(9, "straighten_on");
            MobclickAgent.onEvent(activity, "main_click_straighten_on");
        }
        activity.menuAdapter.listAdapter.refresh();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        boolean enabled = preferences.getBoolean("preference_photo_zoom_lens", false);
        if (enabled) {
            activity.menuItems.set(10, "zoom_lens_off");
            MobclickAgent.onEvent(activity, "main_click_zoom_lens_off");
        } else {
            activity.menuItems.set(10, "zoom_lens_on");
            MobclickAgent.onEvent(activity, "main_click_zoom_lens_on");
            // Turning the zoom lens on also closes the settings panel if it is open.
            if (activity.settingsShown) {
                activity.hideSettingsPanel();
            }
        }
        activity.menuAdapter.listAdapter.refresh();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // Runs after apply(), so updateZoomLens sees the new value through the in-memory
        // preferences.
        activity.updateZoomLens();
    }

    static void toggleNightScene(MiMainActivity activity) {
        // The whole toggle is skipped while nightSceneEnabled is false.
        if (activity.nightSceneEnabled) {
            // Exceptions while reading supported ISO values are swallowed. The toggle then goes on
            // with whatever nightIsoValues already holds.
            try {
                if (activity.cameraController != null) {
                    List<String> list = activity.cameraController.supportedIsoValues;
                    if (list != null) {
                        for (String value : list) {
                            activity.nightIsoValues.add(value);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            // The stored flag is the old state. The menu entry and the saved flag are set to its
            // opposite.
            if (preferences.getBoolean("preference_photo_night_scene", false)) {
                activity.menuItems.set(11, "night_off");
                MobclickAgent.onEvent(activity, "main_click_night_off");
                // Turning off restores the lowest supported ISO value
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    activity.cameraController.cameraDevice.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                activity.nightSceneLayout.setVisibility(View.GONE);
            } else {
                activity.closeEffectPanel();
                activity.menuItems.set(11, "night_on");
                MobclickAgent.onEvent(activity, "main_click_night_on");
                // Turning on uses the highest supported ISO value
                if (activity.nightIsoValues.size() > 0) {
                    // Takes the last entry of nightIsoValues.
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(activity.nightIsoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraController.cameraDevice.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(2131231548)).setText(activity.getResources().getString(2131493133));
                activity.nightSceneLayout.setVisibility(View.VISIBLE);
            }
            activity.menuAdapter.listAdapter.refresh();
        }
    }

    static void toggleVideoMode(MiMainActivity activity) {
        activity.cancelTouchFocus();
        activity.resetMenuState();
        if (!activity.isProMode && !activity.isBeautyPanelShown() && !activity.isFilterPanelShown()) {
            activity.showMainControls();
        }
        activity.updateModeIndicator();
        if (activity.isVideoMode) {
            activity.isVideoMode = false;
            // An active recording is stopped before isRecording is cleared, so the renderer is not
            // left recording with the flag off.
            if (activity.isRecording) {
                activity.glRender.stopVideoRecording();
                activity.refreshPreview();
            }
            activity.isRecording = false;
            // The 1.8 aspect-ratio threshold must match the one used when entering video mode and
            // in finishRecording.
            if (screenAspectRatio > 1.8) {
                activity.takePhotoButton.setImageResource(2131165842);
            } else {
                activity.takePhotoButton.setImageResource(2131165837);
            }
            activity.floatingCameraButton.setImageResource(2131165837);
            // Flash is hidden for the front camera when returning to photo mode.
            if (activity.glRender.frontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // The button ends up visible either way. Only its image depends on isModeToggleOn().
            if (activity.isModeToggleOn()) {
                activity.modeToggleButton.setImageResource(2131165644);
                activity.modeToggleButton.setVisibility(View.VISIBLE);
            } else {
                activity.modeToggleButton.setImageResource(2131165646);
                activity.modeToggleButton.setVisibility(View.VISIBLE);
            }
            activity.menuItems.set(8, "collage_off");
            activity.menuAdapter.listAdapter.refresh();
            activity.videoModeButton.setVisibility(View.GONE);
            return;
        }
        activity.isVideoMode = true;
        // Entering video mode removes placed stickers and hides a shown countdown.
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
        MobclickAgent.onEvent(activity, "main_click_video");
        if (activity.isCountdownShown()) {
            activity.hideCountdown();
        }
        if (screenAspectRatio > 1.8) {
            activity.takePhotoButton.setImageResource(2131165766);
        } else {
            activity.takePhotoButton.setImageResource(2131165759);
        }
        activity.floatingCameraButton.setImageResource(2131165759);
        // In video mode flash is hidden only without torch support. Otherwise its visibility is
        // left as it was.
        if (!activity.cameraController.isFlashModeSupported("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        activity.modeToggleButton.setImageResource(2131165646);
        activity.modeToggleButton.setVisibility(View.GONE);
        // The collage entry is marked unusable while in video mode and set back to "collage_off"
        // on leaving it.
        activity.menuItems.set(8, "collage_useless");
        activity.menuAdapter.listAdapter.refresh();
        activity.videoModeButton.setVisibility(View.VISIBLE);
        activity.showVideoControls();
    }

    static void finishRecording(MiMainActivity activity) {
        if (MiApplication.recordingActive) {
            MiApplication.recordingActive = false;
            if (activity.takePhotoButton != null) {
                if (screenAspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(2131165766);
                } else {
                    activity.takePhotoButton.setImageResource(2131165759);
                }
            }
            // Recordings that ended between 1200 and 10000 ms after recordingStartTime are
            // finished now. Any other length goes to the delayed branch below.
            if (System.currentTimeMillis() - activity.recordingStartTime >= 1200L && System.currentTimeMillis() - activity.recordingStartTime <= 10000L) {
                activity.stopRecordingTimer();
                activity.restoreCaptureUi();
                if (activity.cameraController != null) {
                    activity.cameraController.restartPreview();
                    activity.refreshPreview();
                }
            } else {
                // Too short (or too long) a recording: finish it later
                new Handler()
                        .postDelayed(new DelayedRecordingFinishRunnable(activity),
                        1900L - (System.currentTimeMillis() - activity.recordingStartTime));
            }
        } else {
            // With no active recording, drop any queued 275 message before resetting the timer and
            // capture UI, so it cannot fire after this reset.
            activity.uiHandler.removeMessages(275);
            activity.stopRecordingTimer();
            activity.restoreCaptureUi();
        }
        // Cleared on every path, including the delayed one, so a new recording request is accepted
        // before a deferred finish has run.
        activity.recordingBusy = false;
    }

    static void updateVideoSize(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An explicit preference always wins. Otherwise the default depends on getTotalMemory().
        // The rear camera uses vga at 1024 or less, hd from 1025 to 2048, and fhd above that. The
        // front camera uses vga at 1024 or less and hd otherwise. currentVideoSize must keep the
        // same table.
        activity.setVideoSize(resolveVideoSize(activity.glRender.frontCamera
                ? MiApplication.getTotalMemory() <= 1024L
                ? preferences.getString("front_camera_video_size", "video_size_vga")
                : preferences.getString("front_camera_video_size", "video_size_hd")
                : MiApplication.getTotalMemory() <= 1024L
                ? preferences.getString("rear_camera_video_size", "video_size_vga")
                : MiApplication.getTotalMemory() > 1024L && MiApplication.getTotalMemory() <= 2048L
                ? preferences.getString("rear_camera_video_size", "video_size_hd")
                : preferences.getString("rear_camera_video_size", "video_size_fhd")));
    }

    static void openProMode(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "main_click_pro");
        if (activity.isZoomBarShown()) {
            activity.hideZoomBar();
        }
        if (activity.settingsShown) {
            activity.hideSettingsPanel();
        }
        if (activity.moreButton.isSelected()) {
            activity.closeMorePanel();
        }
        if (isStickerPanelShown()) {
            activity.closeStickerPanel();
        }
        activity.exposureAdjusting = false;
        activity.focusAdjusting = false;
        // Pro mode is launched on the UI thread 100 ms after the panels above have been told to
        // close. Exposure and focus adjustment are cleared first.
        activity.getWindow().getDecorView().postDelayed(new ProModeLauncher(activity), 100L);
    }

    /**
     * Same lookup as updateVideoSize but only returns the size. Both must change together, or the
     * shown size and the applied size will differ.
     */
    static String currentVideoSize(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return resolveVideoSize(activity.glRender.frontCamera
                ? MiApplication.getTotalMemory() <= 1024L
                ? preferences.getString("front_camera_video_size", "video_size_vga")
                : preferences.getString("front_camera_video_size", "video_size_hd")
                : MiApplication.getTotalMemory() <= 1024L
                ? preferences.getString("rear_camera_video_size", "video_size_vga")
                : MiApplication.getTotalMemory() > 1024L && MiApplication.getTotalMemory() <= 2048L
                ? preferences.getString("rear_camera_video_size", "video_size_hd")
                : preferences.getString("rear_camera_video_size", "video_size_fhd"));
    }

    // Switches the preview between the "1x1", "4x3" and full-screen aspect ratios
    static void changeAspectRatio(MiMainActivity activity, String ratio) {
        // Does nothing unless ModeIndicator.enabled is set.
        if (ModeIndicator.enabled) {
            View topMask = activity.findViewById(2131231240);
            View bottomMask = activity.findViewById(2131231241);
            View previewBackground = activity.findViewById(2131231160);
            View topBar = activity.findViewById(2131231105);
            View matrixView = activity.findViewById(com.google.android.material.R.id.parent_matrix);
            View topPanel = activity.findViewById(2131231528);
            int topPanelHeight = topPanel.getHeight();
            int screenWidth = DisplayUtil.getScreenWidth();
            int screenHeight = DisplayUtil.getScreenHeight();
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewLayout.getLayoutParams();
            RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
            RelativeLayout.LayoutParams bottomMaskParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
            previewBackground.getLayoutParams();
            // Stop running transitions before starting new ones, so two of them never move the
            // masks, preview or bars at the same time.
            activity.maskAnimator.cancel();
            activity.previewAnimator.cancel();
            activity.bottomBarAnimator.cancel();
            activity.topBarAnimator.cancel();
            // Each ratio keeps a pair of flags (ratioX and wasX). A transition counts as leaving a
            // state when either flag of that state is set. The target's flags are set at the end
            // of its branch.
            if (ratio.equals("1x1")) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(topPanel, "translationY",
                        new float[]{topPanel.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                topPanel.setBackgroundColor(activity.getResources().getColor(2131034322));
                previewBackground.setBackgroundColor(activity.getResources().getColor(2131034322));
                topMask.setVisibility(View.VISIBLE);
                bottomMask.setVisibility(View.VISIBLE);
                // Coming from full screen, the top mask must also clear the top panel, so it
                // starts higher than in the 4:3 case below.
                if (!activity.ratioFourThree && !activity.wasFourThree) {
                    if (activity.ratioFull || activity.wasFull) {
                        activity.squareFromFullAnimator.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{-(topMask.getHeight() + topPanelHeight), 0.0F});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{bottomMask.getHeight(), 0.0F});
                        activity.squareFromFullAnimator.setDuration(50L);
                        activity.squareFromFullAnimator.addListener(new SquareFromFullListener(activity, topBar, matrixView, screenHeight, screenWidth, topPanelHeight,
                                previewParams, topMaskParams, topPanel, bottomMaskParams));
                        activity.squareFromFullAnimator.play(topAnimator).with(bottomAnimator);
                        activity.squareFromFullAnimator.start();
                        activity.ratioFull = false;
                        activity.wasFull = false;
                    }
                } else {
                    activity.squareFromFourThreeAnimator.cancel();
                    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{-topMask.getHeight(), 0.0F});
                    ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{bottomMask.getHeight(), 0.0F});
                    activity.squareFromFourThreeAnimator.setDuration(50L);
                    activity.squareFromFourThreeAnimator.addListener(new SquareFromFourThreeListener(activity, topBar, matrixView, screenHeight, screenWidth, topPanelHeight, previewParams,
                            topMaskParams, topPanel, bottomMaskParams));
                    activity.squareFromFourThreeAnimator.play(topAnimator).with(bottomAnimator);
                    activity.squareFromFourThreeAnimator.start();
                    activity.ratioFourThree = false;
                    activity.wasFourThree = false;
                }
                activity.ratioSquare = true;
                return;
            }
            if (ratio.equals("4x3")) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(topPanel, "translationY",
                        new float[]{topPanel.getHeight(), 0.0F});
                animator.setDuration(0L);
                animator.start();
                if (!activity.ratioFull && !activity.wasFull) {
                    if (activity.ratioSquare || activity.wasSquare) {
                        // The space needed for the controls is twice the top bar plus half the
                        // matrix view. With a 150 px top bar and a 200 px matrix that is (150 +
                        // 100) * 2 = 500.
                        int controlsHeight = (topBar.getHeight() + matrixView.getHeight() / 2) * 2;
                        // Height of a 4:3 preview in portrait. For example, a 1080 px width gives
                        // 1440 px.
                        int previewHeight = screenWidth * 4 / 3;
                        // If the controls fit in what is left below the top panel, the preview
                        // sits under the panel. With a 2340 px screen, 1440 px preview and 120 px
                        // panel, 780 px is left, which is more than 500. Otherwise the preview
                        // starts at the top edge and the panel takes the other colour.
                        if (controlsHeight < screenHeight - previewHeight - topPanelHeight) {
                            previewParams.topMargin = topPanelHeight;
                            previewParams.height = previewHeight;
                            previewBackground.setBackgroundColor(activity.getResources().getColor(2131034322));
                            topPanel.setBackgroundColor(activity.getResources().getColor(2131034322));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topPanel.setBackgroundColor(activity.getResources().getColor(2131034383));
                            previewBackground.setBackgroundColor(activity.getResources().getColor(2131034322));
                        }
                        activity.fourThreeRatioAnimator.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        activity.fourThreeRatioAnimator.setDuration(50L);
                        activity.fourThreeRatioAnimator.addListener(new FourThreeRatioListener(activity, topMask, bottomMask));
                        activity.fourThreeRatioAnimator.play(topAnimator).with(bottomAnimator);
                        activity.fourThreeRatioAnimator.start();
                        activity.ratioSquare = false;
                        activity.wasSquare = false;
                    }
                } else {
                    topMask.setVisibility(View.GONE);
                    bottomMask.setVisibility(View.GONE);
                    int controlsHeight = (topBar.getHeight() + matrixView.getHeight() / 2) * 2;
                    int previewHeight = screenWidth * 4 / 3;
                    if (controlsHeight < screenHeight - previewHeight - topPanelHeight) {
                        previewParams.topMargin = topPanelHeight;
                        previewParams.height = previewHeight;
                        previewBackground.setBackgroundColor(activity.getResources().getColor(2131034322));
                        topPanel.setBackgroundColor(activity.getResources().getColor(2131034322));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topPanel.setBackgroundColor(activity.getResources().getColor(2131034383));
                        previewBackground.setBackgroundColor(activity.getResources().getColor(2131034322));
                    }
                    activity.ratioFull = false;
                    activity.wasFull = false;
                }
                activity.ratioFourThree = true;
                return;
            }
            // Any ratio other than "1x1" or "4x3" falls through to full screen. A null ratio
            // throws at the first equals call.
            previewParams.topMargin = 0;
            if (DisplayUtil.hasNavigationBar((Context) MiApplication.getInstance())) {
                if (DisplayUtil.navigationBarVisible) {
                    previewParams.height = screenHeight;
                    // c.a is only called on API 21 and newer.
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(activity, activity.getResources().getColor(2131034322));
                    }
                } else {
                    // When the navigation bar is hidden, the preview is made taller by the value
                    // from c.b().
                    previewParams.height = screenHeight + com.blankj.utilcode.util.c.b();
                }
            } else {
                previewParams.height = screenHeight;
            }
            // If no flag of any state is set, nothing is animated here and only ratioFull is set
            // below.
            if (!activity.ratioFourThree && !activity.wasFourThree) {
                if (!activity.ratioSquare && !activity.wasSquare) {
                    if (activity.ratioFull || activity.wasFull) {
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                        topPanel.setBackgroundColor(activity.getResources().getColor(2131034383));
                        previewBackground.setBackgroundColor(542724685);
                        activity.ratioFull = true;
                        activity.wasFull = false;
                    }
                } else {
                    activity.fullRatioAnimator.cancel();
                    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{0.0F, -topMask.getHeight()});
                    ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{0.0F, bottomMask.getHeight()});
                    activity.fullRatioAnimator.setDuration(50L);
                    activity.fullRatioAnimator.addListener(new FullRatioListener(activity, topMask, bottomMask, topPanel, previewBackground));
                    activity.fullRatioAnimator.play(topAnimator).with(bottomAnimator);
                    activity.fullRatioAnimator.start();
                    activity.ratioSquare = false;
                    activity.wasSquare = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topPanel.setBackgroundColor(activity.getResources().getColor(2131034383));
                previewBackground.setBackgroundColor(542724685);
                activity.ratioFourThree = false;
                activity.wasFourThree = false;
            }
            activity.ratioFull = true;
        }
    }

}
