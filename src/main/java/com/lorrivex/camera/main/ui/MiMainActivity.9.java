package com.lorrivex.camera.main.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.material.R;
import com.image.singleselector.view.CustomViewPager;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LocalEffectAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.data.model.CaptureResult;
import com.lorrivex.camera.main.effect.data.model.ErrorCallback;
import com.lorrivex.camera.main.effect.data.model.LocalEffect;
import com.lorrivex.camera.main.effect.download.view.dialog.MessageDialog;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.menu.MenuAdapter;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, MessageDialog.CameraEventListener {

    public static float zoomMin;
    public static float zoomMax;
    public GLRender glRender;
    public long captureTime;
    public boolean captureRequested;
    public boolean isLoading;
    public View contentView;
    SeekBar beautySeekBar;
    ImageView beautyIconLow;
    ImageView beautyIconHigh;
    public MenuAdapter filterHolder;
    boolean collageMode;
    ImageButton filterToggleButton;
    ImageButton beautyButton;
    ImageButton effectApplyButton;
    StickerView stickerView;
    private TextView timerLabelText;
    private ValueAnimator savingAnimator;
    FilterAdapter filterAdapter;
    private LocalEffectAdapter beautyHelper;
    OnlineEffectAdapter beautyController;
    EffectAdapter effectAdapter;
    LutAdapter lutAdapter;
    BeautyAdapter beautyAdapter;
    FrameAdapter frameAdapter;
    FilmAdapter filmAdapter;
    RecyclerView beautyList;
    ImageButton flashButton;
    LinearLayout bottomBar;
    ImageButton settingsButton;
    int beautyLevel;
    int selectedOptionIndex;
    boolean camera2Enabled;
    ImageButton tabTwoIcon;
    ImageButton tabThreeIcon;
    ImageButton tabOneIcon;
    LinearLayout tabTwoLayout;
    LinearLayout tabThreeLayout;
    LinearLayout tabOneLayout;
    CoolMarqueeTextView tabTwoLabel;
    CoolMarqueeTextView tabThreeLabel;
    CoolMarqueeTextView tabOneLabel;
    DownloadEffectAdapter downloadEffectAdapter;
    private TimerTask panelTask;
    TimerTask badgeTask;
    // Tab panel containers
    RecyclerView panelTwoList;
    RecyclerView panelThreeList;
    RecyclerView panelOneList;
    TextView hintText;
    ImageView zoomIcon;
    View extraPanel;
    private TimerTask controlsTask;
    private TimerTask hintTask;
    private FrameLayout frontFlashOverlay;
    RelativeLayout colorTempLayout;
    CustomViewPager pager;
    String currentFilterName;
    FilterType currentFilter2;
    private ImageView beautySkinIcon;
    private TextView beautySkinLabel;
    public GlEssentialController cameraController;
    public ImageButton captureButton;
    public ImageButton hdrButton;
    ImageButton exitButton;
    public CircleImageView avatarView;
    ImageButton aspectButton;
    public GLRootView glRootView;
    public MainUiLayout controller;
    public FrameLayout previewContainer;
    public StorageHelper cameraUtils;
    FilterType currentFilter = FilterType.NONE;
    LocalEffect currentLocalEffect = null;
    ErrorCallback currentOnlineEffect = null;
    CaptureResult pendingCaptureResult = null;
    LocalEffect currentCollageLayout = null;
    String frontFlashMode = "front_flash_off";
    public boolean isCapturing = false;
    public boolean isSaving = false;
    public boolean dualMode = false;
    boolean recheckRequired = true;
    public boolean effectActive = false;
    boolean filterActive = false;
    boolean beautyActive = false;
    /**
     * Each timer state is 1 while its task is scheduled and 0 after cancellation. They are
     * volatile because the timers run their tasks on their own background threads.
     */
    private volatile int panelTimerState = 0;
    private final Timer badgeTimer = new Timer();
    private volatile int badgeTimerState = 0;
    private final Timer controlsTimer = new Timer();
    private volatile int controlsTimerState = 0;
    private final Timer overlayTimer = new Timer();
    private volatile int overlayTimerState = 0;
    boolean thumbnailPending = false;
    boolean overlayEnabled = true;
    /**
     * Handler's no-argument constructor binds to the creating thread's looper, which is the main
     * thread here because the activity is built there.
     */
    Handler mainHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 0 is handled; it posts thumbnailRunnable onto this same handler.
            if (message.what == 0) {
                MiMainActivity.this.mainHandler.post(MiMainActivity.this.thumbnailRunnable);
            }

        }
    };
    boolean skinSelected = true;
    boolean toneSelected = false;
    boolean faceliftMode = false;
    boolean enlargeMode = false;

    /*
     * THUMBNAIL LOADER
     * ================
     *
     * Loads the newest photo or video thumbnail for display in the preview badge.
     * Runs on a background thread via AsyncTask.
     */
    public final void loadLatestThumbnail() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected final Bitmap doInBackground(Void... voidArr) {
                return loadThumbnail();
            }

            @Override
            protected final void onPostExecute(Bitmap bitmap) {
                Bitmap bitmap2 = bitmap;
                if (cameraUtils != null) {
                    // pendingResult is cleared whether or not a bitmap was produced, and the
                    // saving indicator is stopped on both branches.
                    cameraUtils.pendingResult = null;
                }
                if (bitmap2 != null) {
                    showCapturedThumbnail(bitmap2);
                    setSavingIndicator(false);
                } else {
                    MiMainActivity.access$34700(MiMainActivity.this);
                    setSavingIndicator(false);
                }
                MiMainActivity.access$34800(MiMainActivity.this);
            }

            private Bitmap loadThumbnail() {
                StorageHelper storageHelper = cameraUtils;
                boolean locked = false;
                StorageHelper.MediaInfo latestImage = storageHelper.getLatestMedia(false);
                StorageHelper.MediaInfo latest = storageHelper.getLatestMedia(true);
                Bitmap result = null;
                // Pick whichever of the newest image and newest video was taken last
                if (latestImage == null || latest != null) {
                    if (latestImage != null || latest == null) {
                        if (latestImage == null || latest == null) {
                            latest = null;
                        } else if (latestImage.dateTaken >= latest.dateTaken) {
                            latest = latestImage;
                        }
                    }
                } else {
                    latest = latestImage;
                }
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
                // While the keyguard restricts input, no thumbnail is loaded, so the result is
                // null and the post-execute path takes the no-bitmap branch.
                if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                    locked = true;
                }
                if (latest != null && getContentResolver() != null && !locked) {
                    Bitmap thumbnail = null;
                    try {
                        if (latest.isVideo) {
                            // Kind 1 is MINI_KIND. Any exception or NoClassDefFoundError is
                            // swallowed and leaves thumbnail null.
                            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                                    latest.id, 1, null);
                        } else {
                            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                                    latest.id, 1, null);
                        }
                    } catch (NoClassDefFoundError | Exception e) {
                    }
                    if (thumbnail != null && latest.orientation != 0) {
                        Matrix matrix = new Matrix();
                        // Rotates about the bitmap centre by the stored orientation in degrees. If
                        // the rotated copy cannot be made, the unrotated thumbnail is used.
                        matrix.setRotate(latest.orientation, thumbnail.getWidth() * 0.5F, thumbnail.getHeight() * 0.5F);
                        try {
                            result = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(),
                                    matrix, true);
                            // createBitmap may hand back the source bitmap itself. The source is
                            // recycled only when a distinct rotated copy exists; otherwise the
                            // unrotated thumbnail is returned.
                            if (result != thumbnail) {
                                thumbnail.recycle();
                                return result;
                            }
                        } catch (Throwable e) {
                        }
                    }
                    result = thumbnail;
                }
                return result;
            }
        }.execute(new Void[0]);
    }

    /*
     * THUMBNAIL DISPLAY
     * =================
     *
     * Shows the captured photo thumbnail in the preview badge area.
     */
    public final void showCapturedThumbnail(Bitmap bitmap) {
        // With front flash, the overlay is hidden and the screen brightness is set back once the
        // thumbnail arrives.
        if (!(glRender == null || !glRender.frontCamera || !MiApplication.frontFlashEnabled)) {
            frontFlashOverlay.setVisibility(8);
            setScreenBrightness(getScreenBrightness());
        }
        CircleImageView thumbnailView = findViewById(R.id.parent_matrix);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Center-crop to a square
        if (height > width) {
            // Example: a 300x400 bitmap yields 300x300 starting at y = 50; odd differences round
            // the offset down.
            bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
        } else {
            bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
        }
        thumbnailView.setImageBitmap(bitmap);
        // Must run before captureRequested is cleared on the next line, because showReviewBadge
        // reads that flag to decide whether to show the badge.
        showReviewBadge();
        captureRequested = false;
        // The delay before thumbnailRunnable runs is 100 ms when a watermark, stickers, beauty, a
        // filter or an effect is in use, and 350 ms otherwise.
        if (thumbnailPending) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "preference_photo_watermark", false) || hasStickers() || beautyActive ||
                    filterActive || effectActive) {
                mainHandler.sendEmptyMessageDelayed(0, 100L);
                return;
            }
            mainHandler.sendEmptyMessageDelayed(0, 350L);
        }
    }

    /*
     * REVIEW PICTURE
     * ==============
     *
     * Opens the full-screen review activity after capturing an image.
     */
    public final void showReviewPicture(String str) {
        boolean z = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "preference_review_pictures", false);
        // The review screen opens only when review is enabled or collage mode is on, no thumbnail
        // is pending, a capture was requested, and the third-party photo preference is off.
        if (!(!z && !collageMode || thumbnailPending || !captureRequested)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "deal_with_third_party_camera_photo", false)) {
            int orientationOffset = controller.orientationOffset;
            Intent intent = new Intent(this, MiShowPictureActivity.class);
            intent.putExtra("saved_image_file", str);
            intent.putExtra("saved_image_rotation", orientationOffset);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(67108864);
            startActivity(intent);
            overridePendingTransition(R.anim.design_snackbar_in, 0);
        }
    }

    /*
     * SAVING INDICATOR
     * ================
     *
     * Animates the thumbnail tint to signal that an image
     * is being saved.
     */
    public final void setSavingIndicator(final boolean z) {
        // Posted to the UI thread so it can be called from the AsyncTask or timer threads.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CircleImageView thumbnailView = findViewById(R.id.parent_matrix);
                if (z) {
                    // overlayEnabled stays false for as long as the saving pulse runs.
                    overlayEnabled = false;
                    // The animator is built once and reused. It pulses a white multiply tint
                    // between alpha 200 and 63, reversing every 500 ms.
                    if (savingAnimator == null) {
                        savingAnimator = ValueAnimator.ofInt(new int[]{Color.argb(200, 255, 255, 255), Color.argb(63, 255, 255, 255)});
                        savingAnimator.setEvaluator(new ArgbEvaluator());
                        savingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        savingAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        savingAnimator.setDuration(500);
                    }
                    savingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            thumbnailView.setColorFilter(((Integer) valueAnimator.getAnimatedValue()).intValue(), PorterDuff.Mode.MULTIPLY);
                        }
                    });
                    savingAnimator.start();
                } else if (savingAnimator != null) {
                    overlayEnabled = true;
                    savingAnimator.cancel();
                }
                thumbnailView.setColorFilter(null);
            }
        });
    }

    /*
     * CAMERA MODE UPDATE
     * ==================
     *
     * Picks the beauty mode code for the current camera and applies it.
     */
    public final void updateCameraMode() {
        // The rear camera uses 10005 when a filter or effect is active and 10003 otherwise. The
        // front camera uses 10002, except 10003 below API 21 with under 2048 MB of memory. With a
        // null glRender nothing changes.
        if (glRender != null) {
            if (!glRender.frontCamera) {
                recheckRequired = true;
                if (effectActive || filterActive) {
                    applyBeautyForMode(10005);
                    return;
                } else {
                    applyBeautyForMode(10003);
                    return;
                }
            }
            if (Build.VERSION.SDK_INT < 21 && MiApplication.totalMemoryMb < 2048L) {
                applyBeautyForMode(10003);
                return;
            }
            applyBeautyForMode(10002);
        }
    }

    /*
     * BEAUTY FOR MODE
     * ===============
     *
     * Applies the stored beauty level that belongs to a mode code.
     * Unknown codes turn beauty off.
     */
    public final void applyBeautyForMode(int i) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(this);
        int i2 = 0;
        int i3 = defaultSharedPreferences.getInt("preference_rear_beauty_level", 0);
        int i4 = defaultSharedPreferences.getInt("preference_front_beauty_level", 3);
        // Worked mapping. 10001 and 10003 read the rear level (default 0). 10002 reads the front
        // level (default 3). 10004 gives 3 only on the front camera, else 0. 10005 and any other
        // code give 0. So the rear camera with a filter or effect active always ends with beauty
        // off.
        switch (i) {
            case 10001:
            case 10003:
                i2 = i3;
                break;
            case 10002:
                i2 = i4;
                break;
            case 10004:
                if (glRender != null && glRender.frontCamera) {
                    i2 = 3;
                }
                break;
            default:
                break;
        }
        setBeautyLevel(i2);
    }

    /*
     * BEAUTY LEVEL
     * ============
     *
     * Sets the beauty filter intensity level (0 = off).
     * Updates the GL render and saves the preference for the current camera.
     */
    public final void setBeautyLevel(int i) {
        skinSelected = true;
        toneSelected = false;
        enlargeMode = false;
        faceliftMode = false;
        // Level 0 hides the settings button only when no filter or effect still needs it.
        if (i == 0) {
            beautyActive = false;
            if (beautyButton != null) {
                beautyButton.setImageResource(2131166053);
            }
            if (!(filterActive || effectActive || settingsButton == null)) {
                settingsButton.setVisibility(View.INVISIBLE);
            }
            this.beautyLevel = 0;
            if (skinSelected) {
                // beautySkinIcon and beautySkinLabel are not null-checked, so they must be bound
                // before any beauty level is set.
                beautySkinIcon.setImageResource(2131165503);
                beautySkinLabel.setTextColor(getResources().getColor(2131034324));
            } else {
                beautySkinIcon.setImageResource(2131165502);
                beautySkinLabel.setTextColor(Color.WHITE);
            }
        } else {
            beautyActive = true;
            if (beautyButton != null) {
                beautyButton.setImageResource(2131166054);
            }
            if (settingsButton != null) {
                settingsButton.setVisibility(View.VISIBLE);
            }
            resetHdrIcon();
            this.beautyLevel = i;
            if (skinSelected) {
                beautySkinIcon.setImageResource(2131165503);
                beautySkinLabel.setTextColor(getResources().getColor(2131034324));
            }
        }
        refreshBeautyIcons();
        // Every level change returns the pager to its first page.
        pager.setCurrentItem(0);
        // The level is written to the preference of the camera now in use, which is the same key
        // applyBeautyForMode reads back. Without a glRender, neither the render nor the preference
        // is updated.
        if (glRender != null) {
            glRender.setBeautyLevel(this, i);
            if (glRender.frontCamera) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                        "preference_front_beauty_level", i).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                        "preference_rear_beauty_level", i).apply();
            }
        }
    }

    /*
     * RESET FILTER
     * ============
     *
     * Removes any active visual filter effect.
     */
    public final void resetFilter() {
        FilterAdapter filterAdapter2 = filterAdapter;
        // The selection is set to position 1, not 0.
        filterAdapter2.selectedPosition = 1;
        filterAdapter2.observer.notifyChanged();
        // glRender is used without a null check here, so it must exist before a filter is reset.
        glRender.setFilter(FilterType.NONE);
        filterActive = false;
        filterToggleButton.setImageResource(2131166058);
        currentFilterName = null;
        currentFilter2 = null;
    }

    /*
     * RESET EFFECTS
     * =============
     *
     * Resets every effect adapter and switches back to the passthrough effect.
     */
    public final void resetEffects() {
        beautyHelper.reset();
        beautyController.reset();
        effectAdapter.reset();
        lutAdapter.reset();
        beautyAdapter.reset();
        frameAdapter.reset();
        filmAdapter.reset();
        downloadEffectAdapter.reset();
        // A "passthrough" effect with id -1 replaces whatever effect was applied.
        LocalEffect localEffect = new LocalEffect(
                "none",
                -1,
                "none",
                "passthrough"
        );
        applyFilterParam(localEffect);
        effectActive = false;
        effectApplyButton.setImageResource(2131166070);
        if (currentLocalEffect != null) {
            currentLocalEffect = null;
        }
        if (currentCollageLayout != null) {
            currentCollageLayout = null;
        }
        if (MiApplication.effectApplied) {
            MiApplication.effectApplied = false;
        }
        if (glRender != null) {
            glRender.resetEffect();
        }

    }

    /*
     * RESET ALL MODES
     * ===============
     *
     * Clears all active visual modes (filter, beauty, effect)
     * and returns the camera to a neutral state.
     */
    final void resetAllModes() {
        // Effect and filter are reset only when active. The adapter resets below run either way,
        // so their selections are cleared even when no effect was on.
        if (effectActive) {
            resetEffects();
        }
        if (filterActive) {
            resetFilter();
        }
        resetFaceAndEyeLevels();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                "preference_beauty_tone_level", 0).apply();
        // Writes 0 as the saved level for the current camera. The next applyBeautyForMode for that
        // camera therefore also yields 0 until the user picks a level again.
        setBeautyLevel(0);
        beautyButton.setImageResource(2131166053);
        settingsButton.setVisibility(View.INVISIBLE);
        effectAdapter.reset();
        lutAdapter.reset();
        beautyAdapter.reset();
        frameAdapter.reset();
        filmAdapter.reset();
        downloadEffectAdapter.reset();
    }

    /*
     * PANEL TIMER
     * ===========
     *
     * Whether the panel timer task is scheduled.
     */
    public final boolean isPanelTimerActive() {
        return panelTimerState == 1;
    }

    /*
     * PANEL TIMER
     * ===========
     *
     * Cancels the scheduled panel timer task, if any.
     */
    public final void cancelPanelTimer() {
        if (isPanelTimerActive()) {
            if (panelTask != null) {
                panelTask.cancel();
                panelTask = null;
            }
            panelTimerState = 0;
        }
    }

    /*
     * FLASH ICON MAP
     * ==============
     *
     * Maps flash preference values to their drawable resource ids.
     */
    static Map<String, Integer> buildFlashIconMap() {
        // A new map is built on every call. A flash value that is not one of these four keys looks
        // up as null.
        Map<String, Integer> indexMap = new HashMap<>();
        indexMap.put("flash_on", 2131165616);
        indexMap.put("flash_auto", 2131165614);
        indexMap.put("flash_off", 2131165615);
        indexMap.put("flash_torch", 2131165624);
        return indexMap;
    }

    /*
     * RESET PANEL TWO
     * ===============
     *
     * Hides the second tab's list and resets the tab's icon and label.
     */
    public final void resetPanelTwo() {
        tabTwoLayout.setSelected(false);
        tabTwoIcon.setImageResource(2131165779);
        panelTwoList.setVisibility(View.INVISIBLE);
        tabTwoLabel.setTextColor(getResources().getColor(2131034393));
    }

    /*
     * RESET PANEL THREE
     * =================
     *
     * Hides the third tab's list and resets the tab's icon and label.
     */
    public final void resetPanelThree() {
        tabThreeLayout.setSelected(false);
        tabThreeIcon.setImageResource(2131165537);
        panelThreeList.setVisibility(View.INVISIBLE);
        tabThreeLabel.setTextColor(getResources().getColor(2131034393));
    }

    /*
     * GET ASPECT RATIO
     * ================
     *
     * Parses a dimension string ("width height") and returns the
     * aspect ratio classification: "fs" (fullscreen), "4x3", or "1x1".
     */
    public static String getAspectRatio(String str) {
        // Example: "4000 3000" gives 1.333 and "4x3", "1920 1080" gives 1.778 and "fs", and "1440
        // 1440" gives "1x1". With fewer than two parts the result is "4x3".
        String[] split = str.split(" ");
        if (split.length < 2) {
            return "4x3";
        }
        // A non-numeric part throws NumberFormatException. A zero second part gives an infinite or
        // NaN ratio, which falls through to "fs".
        int parseInt = Integer.valueOf(split[0]);
        int parseInt2 = Integer.valueOf(split[1]);
        double d = (double) parseInt / (double) parseInt2;
        // 1.3333333730697632 is the float value of 4/3 widened to double; the 0.05 tolerance makes
        // the exact digits irrelevant.
        return Math.abs(d - 1.0d) < 0.05d ? "1x1" : Math.abs(d - 1.3333333730697632d) < 0.05d ? "4x3" : "fs";
    }

    /*
     * GET VIDEO ASPECT RATIO
     * ======================
     *
     * Maps a video size preference value to its dimensions and returns
     * the same classification as getAspectRatio().
     */
    public static String getVideoAspectRatio(String str) {
        // Results: uhd, fhd and hd all give "fs" (about 1.778); video_size_1_1 gives "1x1"; VGA
        // and any unknown value give "4x3" (640/480). Null gives "fs".
        if (str != null) {
            int height = 1440;
            int width;
            if (str.equals("video_size_uhd")) {
                height = 2160;
                width = 3840;
            } else if (str.equals("video_size_fhd")) {
                height = 1080;
                width = 1920;
            } else if (str.equals("video_size_1_1")) {
                width = 1440;
            } else if (str.equals("video_size_hd")) {
                height = 720;
                width = 1280;
            } else {
                // Any other value is treated as VGA
                str.equals("video_size_vga");
                width = 640;
                height = 480;
            }
            double d = (double) width / (double) height;
            return Math.abs(d - 1.0d) < 0.05d ? "1x1" : Math.abs(d - 1.3333333730697632d) < 0.05d ? "4x3" : "fs";
        }
        return "fs";
    }

    /*
     * IS CAPTURE BUTTON SELECTED
     * ==========================
     *
     * Checks whether the capture button is currently in the selected state.
     */
    public final boolean isCaptureButtonSelected() {
        // A null capture button counts as not selected.
        if (captureButton == null) {
            return false;
        }
        return captureButton.isSelected();
    }

    /*
     * HAS STICKERS
     * ============
     *
     * Reports whether the sticker view holds any stickers.
     */
    public final boolean hasStickers() {
        if (stickerView != null) {
            // A null sticker view counts as having no stickers.
            return stickerView.getBank().size() != 0;
        }
        return false;
    }

    /*
     * BADGE AUTO-HIDE TIMER
     * =====================
     *
     * Schedules the thumbnail badge to fade out after 3 seconds.
     */
    private void scheduleHideBadge() {
        badgeTimerState = 1;
        final class HideBadgeTask extends TimerTask {
            @Override
            public final void run() {
                MiMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Cancelling sets badgeTask to null. A task that already fired but whose
                        // UI runnable has not yet run then does nothing.
                        if (MiMainActivity.this.badgeTask != null) {
                            Animation loadAnimation = AnimationUtils.loadAnimation(MiMainActivity.this, 2130771995);
                            avatarView.startAnimation(loadAnimation);
                            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    avatarView.setVisibility(4);
                                }
                            });
                        }
                    }
                });
            }
        }
        badgeTimer.schedule(this.badgeTask = new HideBadgeTask(), 3000);
    }

    /*
     * BADGE AUTO-HIDE TIMER
     * =====================
     *
     * Cancels the scheduled badge hide, if any.
     */
    public final void cancelHideBadge() {
        if (isBadgeTimerActive()) {
            if (badgeTask != null) {
                badgeTask.cancel();
                badgeTask = null;
            }
            badgeTimerState = 0;
        }
    }

    /*
     * BADGE AUTO-HIDE TIMER
     * =====================
     *
     * Checks whether the badge auto-hide timer is currently running.
     */
    public final boolean isBadgeTimerActive() {
        return this.badgeTimerState == 1;
    }

    /*
     * REVIEW BADGE
     * ============
     *
     * Shows the thumbnail badge after a capture and schedules it to
     * auto-hide after 3 seconds. Only triggers when a capture was
     * requested and reviewing pictures is not enabled.
     */
    private void showReviewBadge() {
        // The badge appears only in dual mode, only after a capture request or while loading, and
        // only when picture review is off.
        boolean z2 = dualMode && (captureRequested || isLoading);
        boolean z3 = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false);
        if (z2 && !z3) {
            isLoading = false;
            avatarView.setVisibility(0);
            Animation animation = AnimationUtils.loadAnimation(this, 2130771996);
            avatarView.startAnimation(animation);
            // Any pending hide is cancelled first, so each new capture restarts the full 3-second
            // display.
            if (isBadgeTimerActive()) {
                cancelHideBadge();
            }
            scheduleHideBadge();
        }
    }

    /*
     * FEATURE DETECTION
     * =================
     *
     * Requires API 21+, the local flag and the camera controller's flag.
     */
    public final boolean supportsFeature() {
        // cameraController is dereferenced only after the API and local flag checks pass, so it
        // may be null otherwise.
        return Build.VERSION.SDK_INT >= 21 && camera2Enabled && cameraController.camera2Supported;
    }

    /*
     * CONTROLS AUTO-HIDE TIMER
     * ========================
     *
     * Shows the beauty seek bar and its icons, hiding the color
     * temperature layout, then schedules them to hide again after
     * the given delay.
     */
    private void scheduleHideControls(long j) {
        if (colorTempLayout != null) {
            colorTempLayout.setVisibility(View.INVISIBLE);
        }
        if (beautySeekBar != null) {
            beautySeekBar.setVisibility(View.VISIBLE);
            // The two beauty icons are shown together with the seek bar and are assumed to exist
            // whenever the seek bar does.
            beautyIconLow.setVisibility(View.VISIBLE);
            beautyIconHigh.setVisibility(View.VISIBLE);
        }
        if (exitButton != null) {
            exitButton.setVisibility(View.INVISIBLE);
        }
        controlsTimerState = 1;

        final class HideControlsTask extends TimerTask {
            @Override
            public final void run() {
                MiMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Same guard as the badge task: a null controlsTask means the timer was
                        // cancelled and the controls must stay as they are.
                        if (MiMainActivity.this.controlsTask != null) {
                            MiMainActivity.access$24400(MiMainActivity.this);
                            if (beautySeekBar != null) {
                                beautySeekBar.setVisibility(View.INVISIBLE);
                                beautyIconLow.setVisibility(View.INVISIBLE);
                                beautyIconHigh.setVisibility(View.INVISIBLE);
                            }
                            if (exitButton != null) {
                                exitButton.setVisibility(4);
                            }
                            // The colour temperature layout returns only outside dual mode and
                            // while the flash button is not selected.
                            if (colorTempLayout != null && !dualMode && !flashButton.isSelected()) {
                                colorTempLayout.setVisibility(0);
                            }
                        }
                    }
                });
            }
        }
        // The delay must be non-negative; Timer.schedule throws on a negative value.
        controlsTimer.schedule(controlsTask = new HideControlsTask(), j);
    }

    /*
     * CONTROLS AUTO-HIDE TIMER
     * ========================
     *
     * Checks whether the controls auto-hide timer is currently active.
     */
    public final boolean isControlsTimerActive() {
        return controlsTimerState == 1;
    }

    /*
     * CONTROLS AUTO-HIDE TIMER
     * ========================
     *
     * Cancels the active timer and hides the seek bar controls at once.
     */
    public final void cancelControlsTimer() {
        if (isControlsTimerActive()) {
            if (controlsTask != null) {
                controlsTask.cancel();
                controlsTask = null;
            }
            controlsTimerState = 0;

            // These controls are hidden at once with no null checks, so they must be bound before
            // a running timer is cancelled.
            beautySeekBar.setVisibility(4);
            beautyIconLow.setVisibility(4);
            beautyIconHigh.setVisibility(4);
            exitButton.isSelected();
            exitButton.setVisibility(4);
        }
    }

    /*
     * OVERLAY HIDE TIMER
     * ==================
     *
     * Checks whether the overlay timer is currently active.
     */
    public final boolean isOverlayTimerActive() {
        return overlayTimerState == 1;
    }

    /*
     * OVERLAY HIDE TIMER
     * ==================
     *
     * Schedules the given task to run after 3 seconds, cancelling
     * any previously scheduled one first.
     */
    public final void scheduleOverlayTask(TimerTask timerTask) {
        // Only one overlay task is kept: a pending one is cancelled before the new one replaces it
        // in hintTask.
        if (isOverlayTimerActive()) {
            cancelOverlayTask();
        }
        overlayTimerState = 1;
        Timer timer = overlayTimer;
        hintTask = timerTask;
        // java.util.Timer rejects a task that was already scheduled or cancelled, so callers must
        // pass a fresh TimerTask each time.
        timer.schedule(timerTask, 3000);
    }

    /*
     * OVERLAY HIDE TIMER
     * ==================
     *
     * Cancels the active overlay timer task, if any.
     */
    public final void cancelOverlayTask() {
        if (isOverlayTimerActive()) {
            if (hintTask != null) {
                hintTask.cancel();
                hintTask = null;
            }
            overlayTimerState = 0;
        }
    }

    /*
     * PRO PANEL — OFF
     * ===============
     *
     * Hides the pro panel, restores the main toolbar buttons, resets
     * the front flash state and collapses the bottom panels.
     */
    final void onProModeOff() {
        MobclickAgent.onEvent(this, "main_click_pro_off");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((RelativeLayout) findViewById(2131231300)).setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.GONE);
        controller.layoutBelowTopBar();
        beautyButton.setVisibility(View.VISIBLE);
        filterToggleButton.setVisibility(View.VISIBLE);
        effectApplyButton.setVisibility(View.VISIBLE);
        // On the front camera the flash is reset to off and made clickable again, and
        // frontFlashMode returns to its default.
        if (!(glRender == null || !glRender.frontCamera)) {
            flashButton.setClickable(true);
            flashButton.setImageResource(2131165615);
            frontFlashMode = "front_flash_off";
        }
        resetBottomPanels();
        // The front beauty level is restored from its preference (default 3) after the panels
        // collapse; on the rear camera the level is left unchanged.
        if (glRender != null && glRender.frontCamera) {
            setBeautyLevel(defaultSharedPreferences.getInt("preference_front_beauty_level", 3));
        }
    }

    /*
     * PRO PANEL — VISIBILITY CHECK
     * ============================
     *
     * Checks whether the pro panel layout is currently visible.
     */
    public final boolean isProPanelVisible() {
        return ((RelativeLayout) findViewById(2131231300)).getVisibility() == View.VISIBLE;
    }

    /*
     * RESET ALL BOTTOM PANELS
     * =======================
     *
     * Collapses all three bottom tab panels, deselects the tabs and
     * hides the hint, zoom icon and extra panel.
     */
    public final void resetBottomPanels() {
        resetPanelOne();
        resetPanelTwo();
        resetPanelThree();
        deselectTabOne();
        deselectTabTwo();
        deselectTabThree();
        hintText.setVisibility(4);
        zoomIcon.setVisibility(4);
        extraPanel.setVisibility(4);
    }

    /*
     * RESET PANEL ONE
     * ===============
     *
     * Hides the first tab's list and resets the tab's icon and label.
     */
    public final void resetPanelOne() {
        tabOneLayout.setSelected(false);
        tabOneIcon.setImageResource(2131165652);
        panelOneList.setVisibility(View.INVISIBLE);
        tabOneLabel.setTextColor(getResources().getColor(2131034393));
    }

    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // Pages are the list's own views. Each view is added to the pager when its position is
            // instantiated, so it must not already have a parent.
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
            // The page object is the view itself, so identity is the match.
            return view == obj;
        }
    }

    /**
     * HideHintTask and HintTimeoutTask do the same thing: hide the hint unless hintTask was
     * cleared first.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Runs only while hintTask is still set; cancelOverlayTask clears it.
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.access$1900(MiMainActivity.this);
                        hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class HintTimeoutTask extends TimerTask {
        private HintTimeoutTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.access$1900(MiMainActivity.this);
                        hintText.setVisibility(4);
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
                    // applyPendingAction runs only if panelTask was not cleared by
                    // cancelPanelTimer in the meantime.
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.applyPendingAction();
                    }
                }
            });
        }
    }

}
