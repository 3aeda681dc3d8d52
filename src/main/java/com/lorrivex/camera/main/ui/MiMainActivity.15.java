package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import com.base.common.file.FileNameUtil;
import com.base.common.toast.ToastFactory;
import com.lorrivex.camera.main.camera.CameraController;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.download.core.task.EffectChangeSource;
import com.lorrivex.camera.main.effect.library.EffectLibrary;
import com.lorrivex.camera.main.effect.library.LibraryPaths;
import com.lorrivex.camera.main.effect.library.model.LocalEffect;
import com.lorrivex.camera.main.effect.library.model.OnlineEffect;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.indicator.ModeIndicator;
import com.lorrivex.camera.main.util.ClickGuard;
import com.lorrivex.camera.main.util.StickerData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, EffectChangeSource.CameraEventListener {
    /**
     * This is static, so the value is shared by every instance of the activity and outlives any
     * one of them.
     */
    public static float focusValue;
    public GLRender glRender;
    public ImageButton modeButton;
    EmojiPanelAdapter stampAdapter;
    OnlineEffectAdapter onlineEffectAdapter;
    CategoryAdapter categoryAdapter;
    EffectAdapter effectAdapter;
    LutAdapter lutAdapter;
    BeautyAdapter beautyAdapter;
    FrameAdapter frameAdapter;
    FilmAdapter filmAdapter;
    private FrameLayout previewContainer;
    RecyclerView filterRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectRecycler2;
    RecyclerView modeRecycler;
    RecyclerView beautyList;
    ScrollView effectScroll;
    ImageButton cameraSwitchButton;
    ImageButton hideControls;
    File currentDir;
    DownloadEffectAdapter downloadEffectAdapter;
    boolean isLensZoomVisible;
    ImageView zoomIcon;
    boolean isIsoOn;
    boolean isFocusOn;
    boolean isShutterOn;
    boolean isAwbOn;
    boolean isSaturationOn;
    boolean isContrastOn;
    public ImageButton flashButton2;
    public ImageButton effectButton;
    public ImageButton hdrButton;
    ImageButton exitButton;
    ImageButton aspectButton;
    public GLRootView glRootView;
    public MainUiLayout controller;
    LocalEffect currentLocalEffect = null;
    OnlineEffect currentOnlineEffect = null;
    /**
     * Holds the front-camera effect set aside while the rear camera is in use.
     */
    LocalEffect pendingEffectA = null;
    public boolean isCapturing = false;
    public boolean cameraEnabled = false;
    /**
     * Both lists are reused and cleared in place instead of being replaced.
     */
    ArrayList<String> stampPaths = new ArrayList<>();
    ArrayList<String> downloadedPaths = new ArrayList<>();

    final class RecordTickTask extends TimerTask {
        private RecordTickTask() {
        }

        @Override
        public final void run() {
            // Runs on the Timer thread. The handler check skips a tick that fires after
            // recordHandler was cleared.
            if (MiMainActivity.this.recordHandler != null) {
                MiMainActivity.this.recordHandler.sendEmptyMessage(274);
            }
        }
    }

    final class TimerTickTask extends TimerTask {
        private TimerTickTask() {
        }

        @Override
        public final void run() {
            // Same pattern for the timer countdown: a tick is dropped when timerHandler is null.
            if (MiMainActivity.this.timerHandler != null) {
                MiMainActivity.this.timerHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Each page is a prebuilt view from the list. The list must keep its order and size while the
     * pager uses it, because positions index straight into it.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The view is found by position, not by the object argument.
            viewGroup.removeView(this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself, so identity is the page match.
            return view == obj;
        }
    }

    /**
     * Runs on the Timer thread, so the view change is posted to the UI thread. The hintTimer null
     * check drops a tick that arrives after cancelHintTimer already ran. HideLabelTask,
     * HideIndicatorTask, HideCaptionTask and HideTipTask behave the same way.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTimer != null) {
                        MiMainActivity.this.cancelHintTimer();
                        MiMainActivity.this.hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTimer != null) {
                        MiMainActivity.this.cancelHintTimer();
                        MiMainActivity.this.hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTimer != null) {
                        MiMainActivity.this.cancelHintTimer();
                        MiMainActivity.this.hintView.setVisibility(View.INVISIBLE);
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
                    if (MiMainActivity.this.hintTimer != null) {
                        MiMainActivity.this.cancelHintTimer();
                        MiMainActivity.this.hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTimer != null) {
                        MiMainActivity.this.cancelHintTimer();
                        MiMainActivity.this.hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class AutoHideTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A tick that fires after autoHideTimer was cleared is ignored.
                    if (MiMainActivity.this.autoHideTimer != null) {
                        MiMainActivity.this.onAutoHide();
                    }
                }
            });
        }
    }

    // The following select exactly one of the manual adjustment modes.
    static void selectIso(MiMainActivity activity) {
        activity.isIsoOn = true;
        activity.isFocusOn = false;
        activity.isShutterOn = false;
        activity.isAwbOn = false;
        activity.isSaturationOn = false;
        activity.isContrastOn = false;
    }

    static void selectFocus(MiMainActivity activity) {
        activity.isIsoOn = false;
        activity.isFocusOn = true;
        activity.isShutterOn = false;
        activity.isAwbOn = false;
        activity.isSaturationOn = false;
        activity.isContrastOn = false;
    }

    static void selectShutter(MiMainActivity activity) {
        activity.isIsoOn = false;
        activity.isFocusOn = false;
        activity.isShutterOn = true;
        activity.isAwbOn = false;
        activity.isSaturationOn = false;
        activity.isContrastOn = false;
    }

    static void selectAwb(MiMainActivity activity) {
        activity.isIsoOn = false;
        activity.isFocusOn = false;
        activity.isShutterOn = false;
        activity.isAwbOn = true;
        activity.isSaturationOn = false;
        activity.isContrastOn = false;
    }

    static void selectSaturation(MiMainActivity activity) {
        activity.isIsoOn = false;
        activity.isFocusOn = false;
        activity.isShutterOn = false;
        activity.isAwbOn = false;
        activity.isSaturationOn = true;
        activity.isContrastOn = false;
    }

    static void selectContrast(MiMainActivity activity) {
        activity.isIsoOn = false;
        activity.isFocusOn = false;
        activity.isShutterOn = false;
        activity.isAwbOn = false;
        activity.isSaturationOn = false;
        activity.isContrastOn = true;
    }

    static void showStickerPanel(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "main_click_sticker");
        // The event is logged before any view changes, so it is counted even if a later step
        // throws.
        activity.effectRecycler.setVisibility(View.VISIBLE);
        activity.effectRecycler2.setVisibility(View.VISIBLE);
        // The sticker panel always opens on the online adapter, whatever tab was stored.
        activity.effectRecycler2.setAdapter(activity.onlineEffectAdapter);
        activity.filterRecycler.setVisibility(View.INVISIBLE);
        activity.findViewById(2131230996).setVisibility(View.VISIBLE);
        activity.findViewById(2131230990).setVisibility(View.VISIBLE);
        // Other panels are hidden before onStickerPanelShown runs, so that callback sees the
        // sticker panel alone.
        activity.controller.hidePanels();
        activity.onStickerPanelShown();
    }

    // Shows the sticker tab last chosen by the user and selects the active sticker in it.
    static void showStickerTab(MiMainActivity activity) {
        try {
            // Tab 1 is the default when no tab has been stored yet.
            int tab = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.categoryAdapter.setSelectedTab(tab);
            // Tabs 8 and 9 hand this same list object to stampAdapter.paths. Clearing it here
            // therefore also empties what that adapter reads, until a tab refills it.
            activity.stampPaths.clear();
            // Shared by all branches; each branch that searches starts from 0.
            int index = 0;
            if (tab == 0) {
                activity.downloadedPaths.clear();
                // "delete" always occupies position 0, ahead of any downloaded file names.
                activity.downloadedPaths.add("delete");
                File dir = new File(LibraryPaths.getDownloadDir());
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            activity.downloadedPaths.add(files[i].getName());
                        }
                    }
                }
                // Pad the list so the grid always shows at least 20 cells.
                if (activity.downloadedPaths.size() < 20) {
                    int missing = 20 - activity.downloadedPaths.size();
                    for (int i = 0; i < missing; i++) {
                        activity.downloadedPaths.add("null");
                    }
                }
                activity.downloadEffectAdapter.setItems(activity.downloadedPaths);
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                // beautyList is made visible for tabs 0 through 6 and left unchanged for tabs 7 to
                // 9.
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.downloadEffectAdapter);
                // The active effect is only searched for while the camera is enabled. Otherwise no
                // position is selected.
                if (activity.cameraEnabled) {
                    try {
                        // Indexes here count the leading "delete" entry, so the first downloaded
                        // file is position 1. The match is a substring test, and the first hit
                        // wins.
                        for (; index < activity.downloadedPaths.size(); index++) {
                            if (activity.currentOnlineEffect != null
                                    && activity.downloadedPaths.get(index).contains(activity.currentOnlineEffect.name)) {
                                activity.downloadEffectAdapter.setSelectedPosition(index);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // selection is optional
                    }
                }
            } else if (tab == 1) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.onlineEffectAdapter);
            } else if (tab == 2) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.frameAdapter);
                // Items are loaded only when all four frame lists reach frameCount. Until then
                // frameAdapter is attached with whatever items it already had.
                if (StickerData.frameUrls.size() == StickerData.frameCount
                        && StickerData.frameThumbs.size() == StickerData.frameCount
                        && StickerData.frameNames.size() == StickerData.frameCount
                        && StickerData.frameSizes.size() == StickerData.frameCount) {
                    activity.frameAdapter.setItems(StickerData.frameUrls, StickerData.frameThumbs,
                            StickerData.frameNames, StickerData.frameSizes);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < StickerData.frameUrls.size(); index++) {
                                String name = FileNameUtil.getName(StickerData.frameUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.frameAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // selection is optional
                        }
                    }
                }
            } else if (tab == 3) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.filmAdapter);
                // The same all-lists-complete rule applies to films, and below it to LUTs, beauty
                // items and effects.
                if (StickerData.filmUrls.size() == StickerData.filmCount
                        && StickerData.filmThumbs.size() == StickerData.filmCount) {
                    activity.filmAdapter.setItems(StickerData.filmUrls, StickerData.filmThumbs);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < StickerData.filmUrls.size(); index++) {
                                String name = FileNameUtil.getName(StickerData.filmUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.filmAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // selection is optional
                        }
                    }
                }
            } else if (tab == 4) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.lutAdapter);
                if (StickerData.lutUrls.size() == StickerData.lutCount
                        && StickerData.lutThumbs.size() == StickerData.lutCount) {
                    activity.lutAdapter.setItems(StickerData.lutUrls, StickerData.lutThumbs);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < StickerData.lutUrls.size(); index++) {
                                String name = FileNameUtil.getName(StickerData.lutUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    // The LUT adapter's positions are one ahead of the lutUrls
                                    // indexes. The URL at index 2 is selected as position 3. The
                                    // other tabs pass the index unchanged.
                                    activity.lutAdapter.setSelectedPosition(index + 1);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // selection is optional
                        }
                    }
                }
            } else if (tab == 5) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.beautyAdapter);
                if (StickerData.beautyUrls.size() == StickerData.beautyCount
                        && StickerData.beautyThumbs.size() == StickerData.beautyCount) {
                    activity.beautyAdapter.setItems(StickerData.beautyUrls, StickerData.beautyThumbs);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < StickerData.beautyUrls.size(); index++) {
                                String name = FileNameUtil.getName(StickerData.beautyUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.beautyAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // selection is optional
                        }
                    }
                }
            } else if (tab == 6) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.effectRecycler.setVisibility(View.GONE);
                activity.effectRecycler2.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.modeRecycler.setVisibility(View.INVISIBLE);
                activity.beautyList.setVisibility(View.VISIBLE);
                activity.effectRecycler2.setAdapter(activity.effectAdapter);
                if (StickerData.effectUrls.size() == StickerData.effectCount
                        && StickerData.effectThumbs.size() == StickerData.effectCount) {
                    activity.effectAdapter.setItems(StickerData.effectUrls, StickerData.effectThumbs);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < StickerData.effectUrls.size(); index++) {
                                String name = FileNameUtil.getName(StickerData.effectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.effectAdapter.setSelectedPosition(index);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // selection is optional
                        }
                    }
                }
            } else if (tab == 7) {
                // Online mode does not take paths from here, so stampPaths stays empty for this
                // tab.
                activity.stampAdapter.onlineMode = true;
                activity.stampAdapter.notifyDataSetChanged();
                activity.modeRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler2.setVisibility(View.INVISIBLE);
            } else if (tab == 8) {
                activity.modeRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler2.setVisibility(View.INVISIBLE);
                // currentDir is replaced on each visit to tab 8 or 9. A missing directory leaves
                // stampPaths empty, and the grid is refreshed with no items.
                activity.currentDir = new File(LibraryPaths.getStickerDir() + File.separator + "emojis");
                if (activity.currentDir != null && activity.currentDir.exists() && activity.currentDir.isDirectory()) {
                    File[] files = activity.currentDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.stampPaths.add(absolutePath);
                        }
                    }
                }
                activity.stampAdapter.onlineMode = false;
                activity.stampAdapter.paths = activity.stampPaths;
                activity.stampAdapter.notifyDataSetChanged();
            } else if (tab == 9) {
                activity.modeRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.effectRecycler.setVisibility(View.INVISIBLE);
                activity.effectRecycler2.setVisibility(View.INVISIBLE);
                activity.currentDir = new File(LibraryPaths.getStickerDir() + File.separator + "other");
                if (activity.currentDir != null && activity.currentDir.exists() && activity.currentDir.isDirectory()) {
                    File[] files = activity.currentDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.stampPaths.add(absolutePath);
                        }
                    }
                }
                activity.stampAdapter.onlineMode = false;
                activity.stampAdapter.paths = activity.stampPaths;
                activity.stampAdapter.notifyDataSetChanged();
            }
            // A matched selection returns before this line, so onTabChanged runs only when no
            // selection was made. It also runs for a stored tab outside 0 to 9, where nothing
            // above changes.
            activity.stampAdapter.onTabChanged();
        } catch (Exception e) {
            // the panel stays as it was
        }
    }

    static void switchCamera(MiMainActivity activity, int cameraIndex) {
        // While ClickGuard blocks, the whole switch is skipped, including the analytics event.
        if (!ClickGuard.isBlocked(MiApplication.context)) {
            if (activity.isSettingsShown()) {
                activity.hideSettings();
            }
            activity.cancelCountdown();
            // An open exposure panel is closed before switching, so it never stays on screen for
            // the other camera.
            if (activity.cameraSwitchButton.isSelected()) {
                activity.closeExposurePanel();
            }
            if (activity.exitButton.isSelected()) {
                activity.hideExitPanel();
            }
            // frontCamera still describes the camera before the switch, because the switch itself
            // is only posted to the render thread below. True here means the user is moving to the
            // rear camera.
            if (activity.glRender.frontCamera) {
                // The first local effect is only kept on the front camera.
                if (activity.currentLocalEffect != null && activity.currentLocalEffect == EffectLibrary.localEffects.get(0)) {
                    activity.pendingEffectA = activity.currentLocalEffect;
                    activity.applyLocalEffect(new LocalEffect("none", -1, "none", "passthrough"));
                }
                MobclickAgent.onEvent(activity, "main_click_rear_camera");
                // The front flash preference is forced off whenever the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else {
                // Switching back to the front camera reapplies whatever was stashed when it was
                // left.
                if (activity.pendingEffectA != null) {
                    activity.applyLocalEffect(activity.pendingEffectA);
                }
                MobclickAgent.onEvent(activity, "main_click_front_camera");
            }
            activity.updateCameraButtons();
            activity.updatePreviewLayout();
            if (activity.isZoomBarShown()) {
                activity.hideZoomBar();
            }
            // The zoom view's alpha is only adjusted in indicator mode 5. In other modes it keeps
            // its current alpha.
            if (ModeIndicator.getMode() == 5) {
                if (!activity.isLensZoomVisible) {
                    activity.findViewById(2131231300).setAlpha(0.0F);
                } else {
                    activity.findViewById(2131231300).setAlpha(1.0F);
                    // zoomIcon may be null here, and then only the alpha changes.
                    if (activity.zoomIcon != null) {
                        activity.zoomIcon.setVisibility(View.GONE);
                    }
                }
            }
            // All UI changes above happen before the camera actually switches on the render
            // thread.
            activity.glRender.postTask(new SwitchCameraTask(activity, cameraIndex));
        }
    }

    static void restoreExposure(MiMainActivity activity) {
        CameraController.ExposureRange range = activity.cameraEngine.camera.getExposureRange();
        // Pending settings are applied once and the flag is cleared, so a repeated call does not
        // apply them again.
        if (activity.settingsDirty) {
            activity.applyPendingSettings();
            activity.settingsDirty = false;
        }
        if (activity.isZoomBarShown()) {
            activity.hideZoomBar();
        }
        // The exposure controls are scheduled to hide 2000 ms later, even when range is null.
        activity.scheduleHideExposure(2000L);
        // Without a range the seek bar keeps its previous progress.
        if (range != null) {
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.max - range.min) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    static void showFrontExposure(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "main_click_led");
        CameraController.ExposureRange range = activity.cameraEngine.camera.getExposureRange();
        if (range != null) {
            SeekBar bar = activity.exposureSeekBar;
            int offset = -range.min;
            double max = range.max;
            // The progress is shifted by -min and then raised by half of max, rounded up. For min
            // -12 and max 12 this gives 12 + 6 = 18.
            bar.setProgress(offset + (int) Math.ceil(max / 2.0));
            // The stored front exposure is reset to 0 whenever a range is available, whatever the
            // bar shows.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", 0).apply();
        } else {
            try {
                ToastFactory.make(activity, activity.getResources().getString(2131493025)).show();
            } catch (Exception e) {
                // toast is best effort
            }
        }
        // The exposure panel is shown even when no range exists and only the toast appeared.
        activity.cameraSwitchButton.setSelected(true);
        activity.cameraSwitchButton.setImageResource(2131165656);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.exitButton.setVisibility(View.INVISIBLE);
        activity.exposureLabel.setVisibility(View.VISIBLE);
        activity.exposureResetButton.setVisibility(View.VISIBLE);
        activity.zoomControls.setVisibility(View.INVISIBLE);
    }

    static void toggleHdr(MiMainActivity activity) {
        // HDR can be toggled only while not capturing, when supported, and outside indicator mode
        // 4. Any other case falls through to the error branch below.
        if (!activity.isCapturing && activity.isHdrSupported() && ModeIndicator.getMode() != 4) {
            if (!activity.hdrButton.isSelected()) {
                // HDR excludes the other shooting modes, so turn them off first.
                activity.resetModeViews();
                if (activity.isFilterPanelShown()) {
                    activity.hideFilterPanel();
                }
                if (activity.isNightMode() && ModeIndicator.getMode() != 4) {
                    activity.resetShootingMode();
                }
                if (activity.isPortraitMode() && ModeIndicator.getMode() != 4) {
                    activity.resetShootingMode();
                }
                if (activity.beautyOn) {
                    activity.disableBeauty();
                }
                if (isSlowMotion() && ModeIndicator.getMode() != 4) {
                    activity.disableSlowMotion();
                }
                // The filter is cleared on every HDR enable, unlike the conditional resets around
                // it.
                activity.clearFilter();
                if (activity.timerEnabled) {
                    // A running self-timer is turned off by setting its delay to 0.
                    activity.setTimerDelay(0);
                }
                // The render effect mode is reset to 0 on both the renderer and the activity
                // field, so the two stay in step.
                if (activity.effectMode != 0) {
                    activity.glRender.setEffectMode(0);
                    activity.effectMode = 0;
                }
                if (activity.gridShown) {
                    activity.hideGrid();
                }
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // The flag is cleared right after the show attempt, even if show threw. The tip is
                // therefore attempted at most once per install.
                if (defaultSharedPreferences.getBoolean("preference_first_use_hdr", true)) {
                    android.support.v7.app.a_2.a_3 builder = new android.support.v7.app.a_2.a_3(activity);
                    builder.a(activity.getResources().getString(2131493077));
                    builder.b(activity.getResources().getString(2131493075));
                    builder.c(activity.getResources().getString(2131493076));
                    android.support.v7.app.a_2 dialog = builder.c();
                    dialog.setOnShowListener(new HdrTipShowListener(activity, dialog));
                    dialog.setCancelable(true);
                    // Back can dismiss the tip, but a touch outside it cannot.
                    dialog.setCanceledOnTouchOutside(false);
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        // the tip is optional
                    }
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    editor.putBoolean("preference_first_use_hdr", false);
                    editor.apply();
                }
                MobclickAgent.onEvent(activity, "main_click_hdr");
                activity.hdrButton.setImageResource(2131165645);
                activity.hdrButton.setSelected(true);
                // This returns after enabling, so the next press reaches disableHdr instead.
                return;
            }
            activity.disableHdr();
            return;
        }
        // During capture or in mode 4 the press is ignored silently. Otherwise the user gets a
        // toast.
        if (ModeIndicator.getMode() != 4 && !activity.isCapturing) {
            try {
                ToastFactory.make(activity, activity.getResources().getString(2131493159)).show();
            } catch (Exception e) {
                // toast is best effort
            }
            if (activity.cameraEngine != null) {
                // The event value is the SDK level, hdrState and hardwareLevel joined by commas.
                // It is sent only when cameraEngine exists.
                MobclickAgent.onEvent(activity, "hdr_error_para",
                        Build.VERSION.SDK_INT + "," + activity.hdrState + "," + activity.cameraEngine.hardwareLevel);
            }
        }
    }
}
