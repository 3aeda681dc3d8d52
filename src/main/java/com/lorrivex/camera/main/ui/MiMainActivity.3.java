package com.lorrivex.camera.main.ui;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.base.common.toast.Toaster;
import com.flurry.android.FlurryAgent;
import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.core.camera.control.api.DefaultEffectSource;
import com.lorrivex.camera.main.core.camera.control.api.EffectChangeSource;
import com.lorrivex.camera.main.core.camera.control.impl.EffectManager;
import com.lorrivex.camera.main.core.camera.sensor.OrientationListener;
import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.BeautyAdapter;
import com.lorrivex.camera.main.ui.adapter.ColorAdapter;
import com.lorrivex.camera.main.ui.adapter.EffectAdapter;
import com.lorrivex.camera.main.ui.FilterAdapter;
import com.lorrivex.camera.main.ui.adapter.SceneAdapter;
import com.lorrivex.camera.main.ui.adapter.SettingsAdapter;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.module.ColorTemperatureSeekBar;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;
import com.lorrivex.camera.main.util.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. onCreate picks a layout by screen ratio, wires the GL preview and controls,
 * opens the saved default camera and builds the settings and effect lists.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, EffectChangeSource.CameraEventListener {
    /**
     * Screen height divided by width, set in onCreate and read statically.
     */
    public static float sScreenRatio;
    public static float sPreviewScale;
    public static float sExposureValue;
    public static MiMainActivity instance;
    /**
     * Free external storage in megabytes, set at the end of onCreate. It stays 20 when it cannot
     * be measured.
     */
    public static long sStorageSpace = 20L;
    public GLRender glRender;
    public View coverView;
    SeekBar adjustSeekBar;
    ImageView adjustLeftIcon;
    ImageView adjustRightIcon;
    public SettingsAdapter settingsAdapter;
    String deviceInfo;
    public ImageButton videoButton;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton hdrButton;
    ImageButton flashButton;
    ImageButton ratioButton;
    ImageButton timerButton;
    TextView shutterHintText;
    StickerView stickerView;
    private int currentMode;
    private TextView tipTextView;
    RelativeLayout previewLayout;
    private LinearLayout bottomBarLayout;
    protected OrientationListener orientationListener;
    protected EffectChangeSource cameraController;
    private FrameLayout bottomPanel;
    TakePhotoButton takePhotoButton;
    ImageButton rearCameraButton;
    ImageButton frontCameraButton;
    ImageButton beautyButton;
    LinearLayout resetLayout;
    FrameLayout leftActionFrame;
    FrameLayout rightActionFrame;
    ImageButton holdButton;
    ImageButton moreButton;
    boolean isLargeMemory;
    ImageButton firstTabIcon;
    ImageButton secondTabIcon;
    ImageButton thirdTabIcon;
    ImageButton fourthTabIcon;
    ImageButton fifthTabIcon;
    ImageButton sixthTabIcon;
    LinearLayout firstTabLayout;
    LinearLayout secondTabLayout;
    LinearLayout thirdTabLayout;
    LinearLayout fourthTabLayout;
    LinearLayout fifthTabLayout;
    LinearLayout sixthTabLayout;
    LinearLayout seventhTabLayout;
    LinearLayout eighthTabLayout;
    LinearLayout tabContainer;
    HorizontalScrollView tabScrollView;
    CoolMarqueeTextView firstTabTitle;
    CoolMarqueeTextView secondTabTitle;
    CoolMarqueeTextView thirdTabTitle;
    CoolMarqueeTextView fourthTabTitle;
    CoolMarqueeTextView fifthTabTitle;
    CoolMarqueeTextView sixthTabTitle;
    private StaggeredGridLayoutManager settingsLayoutManager;
    private LinearLayoutManager sceneLayoutManager;
    private LinearLayoutManager filterLayoutManager;
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager effectLayoutManager;
    private LinearLayoutManager beautyLayoutManager;
    ArrayList<String> pendingActions;
    private OrientationEventListener orientationEventListener;
    private AudioManager audioManager;
    SeekBar exposureSeekBar;
    private RecyclerView settingsRecyclerView;
    List<String> settingsItems;
    CollageController collageController;
    CollageIndicatorView collageIndicator;
    FrameLayout maskLayout;
    ImageView overlayImage;
    ImageView previewImage;
    TextView actionText;
    CircleProgressBar recordProgressBar;
    RecyclerView sceneRecyclerView;
    List<String> sceneItems;
    SceneAdapter sceneAdapter;
    RecyclerView filterRecyclerView;
    List<String> filterItems;
    FilterAdapter filterAdapter;
    RecyclerView colorRecyclerView;
    List<String> colorItems;
    ColorAdapter colorAdapter;
    RecyclerView effectRecyclerView;
    List<String> effectItems;
    EffectAdapter effectAdapter;
    BubbleSeekBar beautySeekBar;
    RecyclerView beautyRecyclerView;
    List<String> beautyItems;
    BeautyAdapter beautyAdapter;
    TextView tabValueText;
    ImageView resetIcon;
    View resetDivider;
    LinearLayout menuPanel;
    LinearLayout firstMenuItem;
    private LinearLayout secondMenuItem;
    private LinearLayout thirdMenuItem;
    LinearLayout fourthMenuItem;
    private LinearLayout fifthMenuItem;
    ImageView firstMenuIcon;
    ImageView secondMenuIcon;
    ImageView thirdMenuIcon;
    ImageView fourthMenuIcon;
    ImageView fifthMenuIcon;
    TextView firstMenuText;
    TextView secondMenuText;
    private TextView recordTimeText;
    FrameLayout contentFrame;
    private Vibrator vibrator;
    private FrameLayout hintFrame;
    FrameLayout touchFrame;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private GestureDetector gestureDetector;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    RelativeLayout choiceContainer;
    private LinearLayout primaryChoiceLayout;
    private LinearLayout secondaryChoiceLayout;
    ImageView primaryChoiceImage;
    ImageView secondaryChoiceImage;
    PreviewHolder previewHolder;
    TextView thirdMenuText;
    TextView fourthMenuText;
    TextView fifthMenuText;
    Handler backgroundHandler;
    Handler mainHandler;
    private HandlerThread handlerThread;
    AnimatorSet firstAnimatorSet;
    AnimatorSet secondAnimatorSet;
    AnimatorSet thirdAnimatorSet;
    AnimatorSet fourthAnimatorSet;
    AnimatorSet fifthAnimatorSet;
    AnimatorSet sixthAnimatorSet;
    AnimatorSet seventhAnimatorSet;
    AnimatorSet eighthAnimatorSet;
    private TextView statusText;
    public GlEssentialController glController;
    public ImageButton stickerButton;
    public ImageButton filterButton;
    public ImageButton modeButton;
    public ImageButton effectButton;
    ImageButton closeButton;
    public CircleImageView galleryThumbnail;
    ImageButton settingsButton;
    public GLRootView glRootView;
    public UiOrientationManager orientationManager;
    public FrameLayout glContainer;
    /**
     * Stays false until set outside onCreate, and the global layout listener does nothing before
     * then.
     */
    private boolean isLayoutReady = false;
    /**
     * The navigation bar height at the last relayout, starting at 0.
     */
    private int lastNavigationBarHeight = 0;
    private int savedIndicatorIndex = 0;

    /**
     * Runs on the Timer's own thread, so it touches no views. It only sends message 274 to
     * uiHandler and does nothing while uiHandler is null.
     */
    final class TimerMessageTask extends TimerTask {
        private TimerMessageTask() {}

        @Override
        public final void run() {
            if (MiMainActivity.this.uiHandler != null) {
                MiMainActivity.this.uiHandler.sendEmptyMessage(274);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
        pendingActions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_gallery_animation");
        filter.addAction("show_online_sticker");
        filter.addAction("restart_main_activity");
        filter.addAction("is_not_support_flash");
        filter.addAction("reset_enter_production_activity_count");
        filter.addAction("all_download_successful");
        filter.addAction("remove_scenes_effect_when_not_full_mode");
        filter.addAction("start_sleep_timer");
        filter.addAction("stop_sleep_timer");
        filter.addAction("show_camera_preview");
        filter.addAction("send_email");
        filter.addAction("show_review_picture");
        filter.addAction("show_camera_exposure");
        filter.addAction("cancel_collage_mode");
        filter.addAction("click_indicator_btn");
        filter.addAction("show_goto_filter_first_item_layout");
        filter.addAction("update_sticker_state");
        filter.addAction("show_prime_view");
        filter.addAction("face_detector_failed");
        filter.addAction("update_hdr_state");
        filter.addAction("enable_pause_record_video");
        filter.addAction("end_record_video");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        audioManager = (AudioManager) getSystemService("audio");
        float f1;
        float f2;
        try {
            f1 = getResources().getDisplayMetrics().widthPixels * 1.0F;
            f2 = getResources().getDisplayMetrics().heightPixels * 1.0F;
        } catch (Exception e1) {
            f1 = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0F;
            f2 = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0F;
        }
        // This is height over width, so a portrait screen gives a value above 1. For example, 2340
        // / 1080 is about 2.17 and 2160 / 1080 is 2.0. A zero width gives Infinity, which takes
        // the tallest branch. If both are zero the result is NaN, which falls through to the else
        // branch.
        sScreenRatio = f2 / f1;
        // Pick the layout that matches the screen's aspect ratio
        try {
            // The bands are above 2.05, then above 1.9 up to 2.05, then everything else. A 1920 x
            // 1080 screen (about 1.78) gets the fallback layout.
            if (sScreenRatio > 2.05) {
                setContentView(2131361851);
            } else if (sScreenRatio > 1.9 && sScreenRatio <= 2.05) {
                setContentView(2131361852);
            } else {
                // Screen adaptation must run before setContentView so the fallback layout is
                // inflated with the adapted metrics.
                ScreenUtil.adaptScreen(this);
                setContentView(2131361850);
            }
        } catch (Exception e1) {
            Toaster.makeText(this, "Initialization failed, please re-enter").show();
            finish();
        }
        // The static instance is published only after a layout has been set.
        instance = this;
        EffectRegistry.loadOnline();
        EffectRegistry.loadLocal();
        // Preloading runs on its own thread, so onCreate continues without waiting for it.
        new Thread(new PreloadRunnable(this)).start();
        glContainer = (FrameLayout) findViewById(2131231282);
        this.glRootView = new GLRootView(MiApplication.getInstance());
        // The GL root view is built from the application context and added under glContainer
        // before the renderer and controller are taken from it.
        glContainer.addView(this.glRootView.getView());
        deviceInfo = com.blankj.utilcode.util.b.a();
        this.glRootView.setOnSpreadHeightListener(new SpreadHeightListener(this));
        stickerView = (StickerView) findViewById(2131231464);
        stickerView.setOnDeleteSticker(new StickerDeleteListener(this));
        glController = new GlEssentialController(this, this.glRootView);
        // glRender comes from the controller and is used later for preview size and the preview
        // holder.
        glRender = glController.render;
        tipTextView = (TextView) findViewById(2131231542);
        contentFrame = (FrameLayout) findViewById(2131231242);
        contentFrame.setVisibility(0);
        maskLayout = (FrameLayout) findViewById(com.google.android.material.R.id.ghost_view);
        overlayImage = (ImageView) findViewById(androidx.core.R.id.forever);
        previewImage = (ImageView) findViewById(2131230828);
        // Devices whose large-heap class is at least 128 MB are marked as large-memory.
        if (((ActivityManager) getSystemService("activity")).getLargeMemoryClass() >= 128) {
            isLargeMemory = true;
        }
        coverView = findViewById(2131231483);
        collageIndicator = (CollageIndicatorView) findViewById(androidx.browser.R.id.right);
        collageController = new CollageController(this, collageIndicator);
        firstAnimatorSet = new AnimatorSet();
        secondAnimatorSet = new AnimatorSet();
        thirdAnimatorSet = new AnimatorSet();
        fourthAnimatorSet = new AnimatorSet();
        fifthAnimatorSet = new AnimatorSet();
        sixthAnimatorSet = new AnimatorSet();
        seventhAnimatorSet = new AnimatorSet();
        eighthAnimatorSet = new AnimatorSet();
        // Created on the UI thread inside onCreate, so this handler posts to the main looper.
        mainHandler = new Handler();
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that is not yet alive.
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // Work sent to backgroundHandler runs on handlerThread, off the UI thread.
        backgroundHandler = new BackgroundHandler(this, handlerThread.getLooper());
        indicatorLayout = (RelativeLayout) findViewById(2131231160);
        this.indicatorView = (IndicatorView) findViewById(2131231161);
        indicatorScroller = (IndicatorScroller) findViewById(2131230874);
        // The indicator's scroller and six mode views are looked up inside the indicator's own
        // view tree. Each mode view then reports its clicks to the indicator.
        IndicatorView indicator = this.indicatorView;
        indicator.scroller = (IndicatorScroller) indicator.findViewById(2131230874);
        indicator.firstModeView = (CoolMarqueeTextView) indicator.findViewById(2131231412);
        indicator.secondModeView = (CoolMarqueeTextView) indicator.findViewById(2131231561);
        indicator.thirdModeView = (CoolMarqueeTextView) indicator.findViewById(2131231276);
        indicator.fourthModeView = (CoolMarqueeTextView) indicator.findViewById(2131231437);
        indicator.fifthModeView = (CoolMarqueeTextView) indicator.findViewById(2131231238);
        indicator.sixthModeView = (CoolMarqueeTextView) indicator.findViewById(2131231072);
        indicator.firstModeView.setOnClickListener(indicator);
        indicator.secondModeView.setOnClickListener(indicator);
        indicator.thirdModeView.setOnClickListener(indicator);
        indicator.fourthModeView.setOnClickListener(indicator);
        indicator.fifthModeView.setOnClickListener(indicator);
        indicator.sixthModeView.setOnClickListener(indicator);
        indicatorLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new GestureListener());
        // The saved index defaults to 3 when nothing was stored.
        savedIndicatorIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 3);
        // The indicator always starts at index 3 here, whatever value was read into
        // savedIndicatorIndex.
        ShootingModeIndicator.setCurrentIndex(3);
        this.indicatorView.setOnScrollerViewStausChange(new IndicatorViewStatusListener(this));
        indicatorScroller.setOnScrollerViewStausChange(new IndicatorScrollerStatusListener(this));
        bottomBarLayout = (LinearLayout) findViewById(2131231528);
        // This view is null-checked, so a layout without it still starts.
        if (bottomBarLayout != null) {
            bottomBarLayout.setOnTouchListener(new BottomBarTouchListener(this));
        }
        previewLayout = (RelativeLayout) findViewById(2131230835);
        previewLayout.setOnTouchListener(new PreviewTouchListener(this));
        menuPanel = (LinearLayout) findViewById(2131231566);
        firstMenuItem = (LinearLayout) findViewById(2131231578);
        secondMenuItem = (LinearLayout) findViewById(2131231572);
        thirdMenuItem = (LinearLayout) findViewById(2131231575);
        fourthMenuItem = (LinearLayout) findViewById(2131231569);
        fifthMenuItem = (LinearLayout) findViewById(2131231581);
        firstMenuIcon = (ImageView) findViewById(2131231577);
        secondMenuIcon = (ImageView) findViewById(2131231571);
        thirdMenuIcon = (ImageView) findViewById(2131231574);
        fourthMenuIcon = (ImageView) findViewById(2131231568);
        fifthMenuIcon = (ImageView) findViewById(2131231580);
        firstMenuText = (TextView) findViewById(2131231579);
        secondMenuText = (TextView) findViewById(2131231573);
        thirdMenuText = (TextView) findViewById(2131231576);
        fourthMenuText = (TextView) findViewById(2131231570);
        fifthMenuText = (TextView) findViewById(2131231582);
        menuPanel.setOnTouchListener(new MenuPanelTouchListener(this));
        firstMenuItem.setOnClickListener(new FirstMenuItemClickListener(this));
        secondMenuItem.setOnClickListener(new SecondMenuItemClickListener(this));
        thirdMenuItem.setOnClickListener(new ThirdMenuItemClickListener(this));
        fourthMenuItem.setOnClickListener(new FourthMenuItemClickListener(this));
        fifthMenuItem.setOnClickListener(new FifthMenuItemClickListener(this));
        actionText = (TextView) findViewById(2131231427);
        actionText.setOnClickListener(new ActionTextClickListener(this));
        flashButton = (ImageButton) findViewById(2131231105);
        flashButton.setOnClickListener(new FlashClickListener(this));
        hdrButton = (ImageButton) findViewById(2131231116);
        hdrButton.setOnClickListener(new HdrClickListener(this));
        settingsButton = (ImageButton) findViewById(2131231113);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        ratioButton = (ImageButton) findViewById(2131231104);
        ratioButton.setOnClickListener(new RatioClickListener(this));
        timerButton = (ImageButton) findViewById(2131231130);
        timerButton.setOnClickListener(new TimerClickListener(this));
        stickerButton = (ImageButton) findViewById(2131231473);
        stickerButton.setOnClickListener(new StickerClickListener(this));
        // Both capture and preview callbacks are installed on the controller before the camera is
        // opened further down.
        glController.captureListener = new CaptureCallback(this);
        System.currentTimeMillis();
        glController.previewListener = new PreviewCallback(this);
        rearCameraButton = (ImageButton) findViewById(2131231117);
        rearCameraButton.setOnClickListener(new RearCameraClickListener(this));
        frontCameraButton = (ImageButton) findViewById(2131231121);
        frontCameraButton.setOnClickListener(new FrontCameraClickListener(this));
        filterButton = (ImageButton) findViewById(2131231123);
        filterButton.setOnClickListener(new FilterClickListener(this));
        beautyButton = (ImageButton) findViewById(2131231125);
        beautyButton.setOnClickListener(new BeautyClickListener(this));
        effectButton = (ImageButton) findViewById(2131231119);
        effectButton.setOnClickListener(new EffectClickListener(this));
        videoButton = (ImageButton) findViewById(2131231131);
        videoButton.setOnClickListener(new VideoClickListener(this));
        modeButton = (ImageButton) findViewById(2131231122);
        modeButton.setOnClickListener(new ModeClickListener(this));
        resetLayout = (LinearLayout) findViewById(androidx.browser.R.id.none);
        resetLayout.setOnClickListener(new ResetLayoutClickListener(this));
        recordProgressBar = (CircleProgressBar) findViewById(2131231565);
        recordTimeText = (TextView) findViewById(2131231234);
        initRecordViews();
        takePhotoButton = (TakePhotoButton) findViewById(2131231530);
        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
        shutterHintText = (TextView) findViewById(2131231482);
        takePhotoButton.setScrollListener(new TakePhotoScrollListener(this));
        takePhotoButton.setOnLongClickListener(new TakePhotoLongClickListener(this));
        takePhotoButton.setOnTouchListener(new TakePhotoTouchListener(this));
        galleryThumbnail = (CircleImageView) findViewById(com.google.android.material.R.id.parent_matrix);
        galleryThumbnail.setOnClickListener(new GalleryClickListener(this));
        leftActionFrame = (FrameLayout) findViewById(2131231339);
        leftActionFrame.setOnClickListener(new LeftActionClickListener(this));
        rightActionFrame = (FrameLayout) findViewById(2131231340);
        rightActionFrame.setOnClickListener(new RightActionClickListener(this));
        holdButton = (ImageButton) findViewById(2131231114);
        holdButton.setOnTouchListener(new HoldButtonTouchListener(this));
        moreButton = (ImageButton) findViewById(2131231124);
        moreButton.setOnClickListener(new MoreClickListener(this));
        floatingCameraButton = (CoolFloatingCameraButton) findViewById(2131231069);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingCameraClickListener(this));
        closeButton = (ImageButton) findViewById(2131231004);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Screens taller than 1.9 wait 300 ms before the delayed layout step, and others wait 100
        // ms.
        long l1 = sScreenRatio > 1.9 ? 300L : 100L;
        previewLayout.postDelayed(new DelayedLayoutRunnable(this), l1);
        choiceContainer = (RelativeLayout) findViewById(2131231604);
        primaryChoiceLayout = (LinearLayout) findViewById(2131231333);
        secondaryChoiceLayout = (LinearLayout) findViewById(2131231083);
        primaryChoiceImage = (ImageView) findViewById(2131231332);
        secondaryChoiceImage = (ImageView) findViewById(2131231082);
        primaryChoiceImage.setOnClickListener(new PrimaryChoiceClickListener(this));
        secondaryChoiceImage.setOnClickListener(new SecondaryChoiceClickListener(this));
        initViewStates();
        // A missing preference counts as the rear camera. Only the visible camera button matches
        // the choice: visibility 0 shows a button and 4 hides it while keeping its space.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            rearCameraButton.setVisibility(0);
            frontCameraButton.setVisibility(4);
            // The rear-camera preference opens camera 10003, and any other value opens 10002.
            openCamera(10003);
        } else {
            rearCameraButton.setVisibility(4);
            frontCameraButton.setVisibility(0);
            openCamera(10002);
        }
        // Over 250 ms, the bottom panel slides down by the current navigation bar height.
        bottomPanel.animate().setDuration(250L).translationY(ScreenUtil.getNavigationBarHeight());
        MiApplication application = MiApplication.getInstance();
        (AppContextHolder.instance = new AppContextHolder()).application = application;
        cameraController = new EffectManager();
        cameraController.setEffectSource(new DefaultEffectSource());
        // The listener is created only once. It is enabled, with mode set to 1, only if it is not
        // already enabled, so repeat calls never enable it twice.
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationListener(getApplicationContext());
            OrientationListener orientationListener = this.orientationListener;
            if (!orientationListener.isEnabled) {
                orientationListener.isEnabled = true;
                orientationListener.mode = 1;
                orientationListener.listener.enable();
            }
        }
        this.previewHolder = new PreviewHolder(this, glRender);
        PreviewHolder previewHolder = this.previewHolder;
        OrientationListener orientationListener = this.orientationListener;
        // The orientation listener is attached to the camera instance before startPreview, so the
        // preview starts with it already set.
        previewHolder.cameraInstance.orientationListener = orientationListener;
        this.previewHolder.cameraInstance.startPreview(glController.cameraSurface.surfaceTexture, glRender.previewSize, false);
        // The passthrough effect is applied in both branches. When the registry has no effects
        // yet, both sources are loaded again after it is applied.
        if (EffectRegistry.effects != null && EffectRegistry.effects.size() > 0) {
            applyFilterParam(new EffectRegistry.LocalEffect("none", -1, "none", "passthrough"));
        } else {
            applyFilterParam(new EffectRegistry.LocalEffect("none", -1, "none", "passthrough"));
            EffectRegistry.loadOnline();
            EffectRegistry.loadLocal();
        }
        new Thread(new EffectLoadRunnable(this)).start();
        settingsRecyclerView = (RecyclerView) findViewById(2131231366);
        settingsItems = new ArrayList<>();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String string = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String string1 = defaultSharedPreferences.getString("preference_timer", "0");
        String s = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        String s1 = defaultSharedPreferences.getBoolean("preference_straighten", false) ? "straighten_on"
                : "straighten_off";
        String s2 = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on"
                : "zoom_lens_off";
        String s3 = defaultSharedPreferences.getBoolean("preference_photo_night_scene", false) ? "night_on"
                : "night_off";
        // The settings list is built in a fixed order from saved preferences plus fixed "off"
        // entries. Switches that are not stored always start off.
        settingsItems.add("setting");
        // The stored grid value must be at least 12 characters long, otherwise substring throws.
        // Its first 12 characters are dropped before it is added to the list.
        settingsItems.add(string.substring(12, string.length()));
        settingsItems.add("touch_off");
        // The stored timer string is wrapped as "timer_" + value + "s", so the default "0" becomes
        // "timer_0s".
        settingsItems.add("timer_" + string1 + "s");
        settingsItems.add(s);
        settingsItems.add("vignette_off");
        settingsItems.add("tilt_shift_off");
        settingsItems.add("reduction_off");
        settingsItems.add("collage_off");
        settingsItems.add(s1);
        settingsItems.add(s2);
        settingsItems.add(s3);
        settingsAdapter = new SettingsAdapter(this, settingsItems);
        settingsLayoutManager = new StaggeredGridLayoutManager(3);
        settingsRecyclerView.setLayoutManager(settingsLayoutManager);
        settingsRecyclerView.setAdapter(settingsAdapter);
        settingsAdapter.setOnItemClickListener(new SettingsItemClickListener(this));
        adjustSeekBar = (SeekBar) findViewById(2131231379);
        adjustLeftIcon = (ImageView) findViewById(2131231005);
        adjustRightIcon = (ImageView) findViewById(2131231003);
        exposureSeekBar = (SeekBar) findViewById(2131231380);
        // The exposure bar runs 0 to 10 and starts at 5, its midpoint.
        exposureSeekBar.setMax(10);
        exposureSeekBar.setProgress(5);
        exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekBarListener(this));
        ColorTemperatureSeekBar bar = (ColorTemperatureSeekBar) findViewById(2131231378);
        // The color temperature bar runs 0 to 100 and starts at 50, its midpoint.
        bar.setMax(100);
        bar.setProgress(50);
        bar.setOnProgressChangedListener(new ColorTemperatureListener(this));
        resetIcon = (ImageView) findViewById(2131231303);
        resetDivider = findViewById(2131231302);
        tabContainer = (LinearLayout) findViewById(2131231102);
        tabScrollView = (HorizontalScrollView) findViewById(2131231101);
        firstTabLayout = (LinearLayout) findViewById(2131231216);
        secondTabLayout = (LinearLayout) findViewById(2131231221);
        thirdTabLayout = (LinearLayout) findViewById(2131231202);
        fourthTabLayout = (LinearLayout) findViewById(2131231208);
        fifthTabLayout = (LinearLayout) findViewById(2131231205);
        sixthTabLayout = (LinearLayout) findViewById(2131231206);
        seventhTabLayout = (LinearLayout) findViewById(2131231215);
        eighthTabLayout = (LinearLayout) findViewById(2131231200);
        fourthTabTitle = (CoolMarqueeTextView) findViewById(2131231543);
        firstTabTitle = (CoolMarqueeTextView) findViewById(2131231550);
        thirdTabTitle = (CoolMarqueeTextView) findViewById(2131231532);
        secondTabTitle = (CoolMarqueeTextView) findViewById(2131231554);
        fifthTabTitle = (CoolMarqueeTextView) findViewById(2131231535);
        sixthTabTitle = (CoolMarqueeTextView) findViewById(2131231539);
        tabValueText = (TextView) findViewById(2131231304);
        firstTabIcon = (ImageButton) findViewById(2131231129);
        secondTabIcon = (ImageButton) findViewById(2131231132);
        thirdTabIcon = (ImageButton) findViewById(2131231112);
        fourthTabIcon = (ImageButton) findViewById(2131231120);
        fifthTabIcon = (ImageButton) findViewById(2131231115);
        sixthTabIcon = (ImageButton) findViewById(2131231118);
        SharedPreferences defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor is shared by the scene, filter, color, effect and beauty item listeners,
        // so their pending edits go through the same object.
        SharedPreferences.Editor editor = defaultSharedPreferences1.edit();
        sceneRecyclerView = (RecyclerView) findViewById(2131231367);
        sceneItems = new ArrayList<>();
        sceneAdapter = new SceneAdapter(this, sceneItems);
        sceneLayoutManager = new LinearLayoutManager(0);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneRecyclerView.setLayoutManager(sceneLayoutManager);
        sceneAdapter.setOnItemClickListener(new SceneItemClickListener(this, editor));
        sceneRecyclerView.setOnTouchListener(new SceneTouchListener(this));
        filterRecyclerView = (RecyclerView) findViewById(2131231368);
        filterItems = new ArrayList<>();
        filterAdapter = new FilterAdapter(this, filterItems);
        filterLayoutManager = new LinearLayoutManager(0);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterAdapter.setOnItemClickListener(new FilterItemClickListener(this, editor));
        filterRecyclerView.setOnTouchListener(new FilterTouchListener(this));
        colorRecyclerView = (RecyclerView) findViewById(2131231363);
        colorItems = new ArrayList<>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(0);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorAdapter.setOnItemClickListener(new ColorItemClickListener(this, editor));
        colorRecyclerView.setOnTouchListener(new ColorTouchListener(this));
        effectRecyclerView = (RecyclerView) findViewById(2131231365);
        effectItems = new ArrayList<>();
        effectAdapter = new EffectAdapter(this, effectItems);
        effectLayoutManager = new LinearLayoutManager(0);
        effectRecyclerView.setAdapter(effectAdapter);
        effectRecyclerView.setLayoutManager(effectLayoutManager);
        effectAdapter.setOnItemClickListener(new EffectItemClickListener(this, editor));
        effectRecyclerView.setOnTouchListener(new EffectTouchListener(this));
        beautySeekBar = (BubbleSeekBar) findViewById(2131230842);
        beautyRecyclerView = (RecyclerView) findViewById(2131231364);
        beautyItems = new ArrayList<>();
        beautyAdapter = new BeautyAdapter(this, beautyItems);
        beautyLayoutManager = new LinearLayoutManager(0);
        beautyRecyclerView.setAdapter(beautyAdapter);
        beautyRecyclerView.setLayoutManager(beautyLayoutManager);
        beautyAdapter.setOnItemClickListener(new BeautyItemClickListener(this, editor));
        beautyRecyclerView.setOnTouchListener(new BeautyTouchListener(this));
        // The tab listeners share one preferences instance; the fifth and seventh tabs are built
        // without it.
        firstTabLayout.setOnClickListener(new FirstTabClickListener(this, defaultSharedPreferences1));
        secondTabLayout.setOnClickListener(new SecondTabClickListener(this, defaultSharedPreferences1));
        thirdTabLayout.setOnClickListener(new ThirdTabClickListener(this, defaultSharedPreferences1));
        fourthTabLayout.setOnClickListener(new FourthTabClickListener(this, defaultSharedPreferences1));
        fifthTabLayout.setOnClickListener(new FifthTabClickListener(this));
        sixthTabLayout.setOnClickListener(new SixthTabClickListener(this, defaultSharedPreferences1));
        resetIcon.setOnClickListener(new ResetIconClickListener(this));
        seventhTabLayout.setOnClickListener(new SeventhTabClickListener(this));
        hintFrame = (FrameLayout) findViewById(2131231598);
        touchFrame = (FrameLayout) findViewById(2131231096);
        touchFrame.setOnTouchListener(new TouchFrameTouchListener(this));
        // The delayed init step runs 500 ms after onCreate, on the looper of the thread calling
        // onCreate.
        new Handler().postDelayed(new DelayedInitRunnable(this), 500L);
        orientationManager = new UiOrientationManager(this);
        orientationEventListener = new OrientationEventListener(MiApplication.getInstance()) {
            @Override
            public final void onOrientationChanged(int i1) {
                UiOrientationManager f1 = MiMainActivity.this.orientationManager;
                // The listener reports -1 when the device is flat or the angle is unknown. Such
                // readings leave the current orientation untouched.
                if (i1 != -1) {
                    // The turn is measured the short way round the circle, so a reading of 350
                    // against a current 0 counts as 10 degrees, not 350. The orientation changes
                    // only when the device turns more than 60 degrees from the current snapped
                    // value. This keeps the UI from flickering near a 45-degree boundary.
                    int abs = Math.abs(i1 - f1.orientation);
                    if ((abs > 180 ? 360 - abs : abs) > 60) {
                        // Snap to the nearest multiple of 90 degrees
                        int i2 = (i1 + 45) / 90 * 90 % 360;
                        // The rotation is applied and saved only when the snapped angle actually
                        // differs. A new reading that lands on the same quadrant causes no
                        // relayout or preference write.
                        if (i2 != f1.orientation) {
                            f1.orientation = i2;
                            f1.updateRotation();
                            PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit()
                                    .putInt("camera_orientation", f1.orientation).apply();
                        }
                    }
                }
            }
        };
        View view = findViewById(android.R.id.content);
        // This is queued on the content view, so onContentViewReady runs only after onCreate has
        // returned.
        view.post(new Runnable() {
            @Override
            public final void run() {
                MiMainActivity.this.onContentViewReady();
            }
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Layout callbacks are ignored until isLayoutReady is set. After that, a relayout
                // runs only when the navigation bar height differs from the last one seen, and the
                // new height is then remembered. Ordinary layout passes therefore do not trigger
                // relayout.
                if (MiMainActivity.this.isLayoutReady) {
                    int b1 = ScreenUtil.getNavigationBarHeight();
                    if (b1 != MiMainActivity.this.lastNavigationBarHeight) {
                        MiMainActivity.this.orientationManager.relayout();
                        MiMainActivity.this.lastNavigationBarHeight = b1;
                    }
                }
            }
        });
        // With the window background removed, the GL preview is the only full-window layer drawn.
        getWindow().setBackgroundDrawable(null);
        // Flag 128 is the window's keep-screen-on flag, so the display stays awake while the
        // camera is showing.
        getWindow().addFlags(128);
        vibrator = (Vibrator) getSystemService("vibrator");
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // When launched through any of the four still-image capture actions, a flag is stored
            // for later use. A null action or intent leaves the flag unchanged.
            if (action != null && (action.equals("android.media.action.IMAGE_CAPTURE")
                    || action.equals("android.media.action.IMAGE_CAPTURE_SECURE")
                    || action.equals("android.media.action.STILL_IMAGE_CAMERA")
                    || action.equals("android.media.action.STILL_IMAGE_CAMERA_SECURE"))) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("deal_with_third_party_camera_photo", true).apply();
            }
        }
        sensorManager = (SensorManager) getSystemService("sensor");
        // Sensor type 1 is the accelerometer.
        accelerometer = sensorManager.getDefaultSensor(1);
        // This flag is set to true on every creation of the activity.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_get_indicator_select_index", true)
                .apply();
        // Free external storage in megabytes
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSizeLong;
            long availableBlocksLong;
            // The long-returning getters exist only from API 18. Older releases use the int
            // versions, whose product is still computed in long.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSizeLong = fs.getBlockSizeLong();
                availableBlocksLong = fs.getAvailableBlocksLong();
            } else {
                blockSizeLong = fs.getBlockSize();
                availableBlocksLong = fs.getAvailableBlocks();
            }
            // Free bytes are block size times available blocks, divided by 1024 twice to get
            // megabytes. For example, 4096-byte blocks x 2,621,440 free blocks gives 10240.
            sStorageSpace = blockSizeLong * availableBlocksLong / 1024L / 1024L;
            return;
        } catch (Exception e1) {
            sStorageSpace = 20L;
            return;
        }
    }
}
