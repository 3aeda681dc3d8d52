package com.lorrivex.camera.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.helper.CommonHelper;
import com.base.common.helper.ScrollHelper;
import com.base.common.toast.Toaster;
import com.base.common.util.GlobalCounter;
import com.base.common.util.UrlUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.edit.imageeditlibrary.editimage.FilterShop.MiShopActivity;
import com.flurry.android.FlurryAgent;
import com.image.singleselector.MiAlbumActivity;
import com.image.singleselector.MiImageShowActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.util.DensityUtil;
import com.image.singleselector.view.CustomViewPager;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.camera.CameraEngine;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.camera.RestartPreviewRunnable;
import com.lorrivex.camera.main.camera.ShutterRunnable;
import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.daemon.MiAliveJobService;
import com.lorrivex.camera.main.daemon.MiOnePixelActivity;
import com.lorrivex.camera.main.db.FilterDbHelper;
import com.lorrivex.camera.main.effect.FrameEffectAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.GlassesEffectAdapter;
import com.lorrivex.camera.main.effect.SummerEffectAdapter;
import com.lorrivex.camera.main.effect.NewEffectAdapter;
import com.lorrivex.camera.main.effect.LocalEffectAdapter;
import com.lorrivex.camera.main.effect.SceneEffectAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.engine.filter.base.PassThroughEffect;
import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;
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
import com.lorrivex.camera.main.effect.preset.EffectPresets;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.FacePreset;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;
import com.lorrivex.camera.main.effect.source.model.LocalEffect;
import com.lorrivex.camera.main.effect.util.cache.ResourceCache;
import com.lorrivex.camera.main.effect.util.io.StreamUtil;
import com.lorrivex.camera.main.feedback.MiFeedBackMoreActivity;
import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.filter.reduction.ReductionFilter;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.service.MiNotificationJobService;
import com.lorrivex.camera.main.service.MiNotificationService;
import com.lorrivex.camera.main.service.MiUpdateService;
import com.lorrivex.camera.main.service.MiVersionUpdateJobService;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.WbAdapter;
import com.lorrivex.camera.main.ui.adapter.IsoAdapter;
import com.lorrivex.camera.main.ui.adapter.FocusAdapter;
import com.lorrivex.camera.main.ui.adapter.ColorAdapter;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.adapter.SceneAdapter;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.module.ColorTemperatureSeekBar;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.ui.seekbar.BubbleConfigBuilder;
import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;
import com.lorrivex.camera.main.util.SettingLabels;
import com.lorrivex.camera.main.util.ActivityTasks;
import com.lorrivex.camera.main.util.AnimationHelper;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.lorrivex.camera.main.util.ImageUtils;
import com.lorrivex.camera.main.util.ClickGuard;
import com.lorrivex.camera.main.util.EventLogger;
import com.lorrivex.camera.main.util.OnlineEffectStore;
import com.lorrivex.camera.main.util.PermissionDialogs;
import com.lorrivex.camera.main.util.RegionConfig;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.lorrivex.camera.main.util.StorageHelper;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main camera screen. onCreate picks a layout by screen ratio, wires the GL preview and controls,
 * opens the saved default camera and builds the settings and effect lists. It also receives sensor
 * events, clicks, touches and camera events. Most cross-screen requests reach it as broadcast
 * actions through actionReceiver.
 * <p>
 * It keeps the on-screen toggles in step with settingStates, the GL renderer
 * and cameraController. settingStates must hold at least 12 entries: index 5 is vignette, 6 is
 * tilt shift, 7 is noise reduction and 11 is night.
 * <p>
 * Several static fields here outlive this instance because statics belong to the process, so
 * onDestroy resets them by hand before the next launch.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, EffectChangeSource.CameraEventListener {

    /**
     * Pages are supplied up front as ready-made views. The adapter only attaches and detaches them
     * and never inflates or recycles anything.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page key returned here is the view itself, which is why isViewFromObject can
            // compare by identity. A view can have only one parent, so the same view must not
            // appear in the list twice.
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The view to remove is looked up by position, so the list must keep its order while
            // pages are attached. Any change to the list needs notifyDataSetChanged so the pager
            // asks getCount again.
            container.removeView(this.views.get(position));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static float focusValue;

    public static float bottomSectionHeight;

    public static float previewOffsetX;

    public static float focusRegionR;

    public static float previewScale;

    public static boolean isCaptureStore;

    public static MiMainActivity instance;

    public static long sStorageSpace = 20L;

    static int sSavedCount;

    public GLRender glRender;

    public long lastCaptureTime;

    public boolean isCameraPreviewReady;

    public View contentView;


    ImageView focusImage;

    ImageView exposureImage;

    public boolean isTimerOn;

    String savePath;

    public double relativeRoll;

    public double lastTiltAngle;

    public ImageButton settingsButton;

    public AnimatorSet showAnimator;

    CoolFloatingCameraButton floatingCameraButton;

    public ImageButton switchCameraButton;

    ImageButton flashButton;

    ImageButton timerButton;

    ImageButton ratioButton;

    TextView statusText;

    StickerView stickerView;

    boolean isStickerShown;

    /**
     * countdownHandler decrements this on every tick. A value of 1 or less makes the next tick
     * hide the countdown, when the picture is taken.
     */
    private int countdownValue;

    private TextView countdownText;

    RelativeLayout rootLayout;

    private LinearLayout topBarLayout;

    private ValueAnimator savingAnimator;

    public AnimatorSet hideAnimator;

    RecyclerView glassesRecycler;

    RecyclerView stickerRecycler;

    RecyclerView frameRecycler;

    RecyclerView maskRecycler;

    ScrollView settingsScroll;

    TakePhotoButton takePhotoButton;

    public ImageButton galleryButton;

    public ImageButton beautyButton;

    LinearLayout nightBar;

    FrameLayout bottomContainer;

    FrameLayout topContainer;

    public ImageButton stickerButton;

    ImageButton collageButton;

    int previewWidth;

    int previewHeight;

    File outputFile;

    public ImageButton modeButton;

    ImageButton exitButton;

    ImageButton aspectButton;

    public ImageButton hdrButton;

    ImageButton gridButton;

    ImageButton touchShotButton;

    LinearLayout settingsLayout;

    LinearLayout flashLayout;

    LinearLayout timerLayout;

    LinearLayout ratioLayout;

    LinearLayout gridLayout;

    LinearLayout hdrLayout;

    LinearLayout touchShotLayout;

    LinearLayout soundLayout;

    LinearLayout watermarkLayout;

    HorizontalScrollView modeScroll;

    CoolMarqueeTextView tabOneLabel;

    CoolMarqueeTextView tabTwoLabel;

    CoolMarqueeTextView tabThreeLabel;

    CoolMarqueeTextView tabFourLabel;

    CoolMarqueeTextView tabFiveLabel;

    CoolMarqueeTextView tabSixLabel;

    private StaggeredGridLayoutManager glassesLayoutManager;

    private StaggeredGridLayoutManager stickerLayoutManager;

    private LinearLayoutManager frameLayoutManager;

    private LinearLayoutManager styleLayoutManager;

    private LinearLayoutManager toneLayoutManager;

    private LinearLayoutManager makeupLayoutManager;

    private LinearLayoutManager modeLayoutManager;

    private LinearLayoutManager collageLayoutManager;

    private TimerTask panelTask;

    ArrayList<String> imagePaths;

    private OrientationEventListener orientationListener;

    private AudioManager audioManager;

    TimerTask badgeTimerTask;

    private ObjectAnimator alphaAnimator;

    SeekBar beautySeekBar;

    private RecyclerView collageRecycler;

    List<String> collageList;

    CollageIndicatorView collageIndicator;

    boolean isCollageMode;

    boolean isGridOn;

    boolean isTouchShot;

    boolean isSoundOn;

    FrameLayout collageLayout;

    ImageView collagePreview;

    ImageView collageMask;

    TextView recordTimeText;

    long recordStartTime;

    long recordDuration;

    CircleProgressBar progressBar;

    private int progress;

    RecyclerView styleRecycler;

    List<String> styleList;

    RecyclerView toneRecycler;

    List<String> toneList;

    RecyclerView filterTypeRecycler;

    List<String> filterNames;

    FilterAdapter filterAdapter;

    RecyclerView makeupRecycler;

    List<String> makeupList;

    BubbleSeekBar intensitySeekBar;

    RecyclerView beautyRecycler;

    FocusAdapter focusAdapter;

    TextView hintText;

    ImageView hintImage;

    View hintView;

    private TimerTask toastTask;

    private TimerTask hintTask;

    private FrameLayout guideLayout;

    boolean isGuideShown;

    ObjectAnimator recordAnimator;

    LinearLayout ratioMenu;

    LinearLayout flashMenu;

    private LinearLayout timerMenu;

    private LinearLayout gridMenu;

    LinearLayout settingsMenu;

    private LinearLayout moreMenu;

    ImageView ratioIcon;

    ImageView flashIcon;

    ImageView timerIcon;

    ImageView gridIcon;

    ImageView settingsIcon;

    TextView ratioText;

    TextView flashText;

    private TextView timerText;

    FrameLayout maskLayout;

    private Vibrator vibrator;

    private FrameLayout focusLayout;

    FrameLayout exposureLayout;

    boolean isFocusLocked;

    private RelativeLayout indicatorLayout;

    IndicatorView indicatorView;

    IndicatorScroller indicatorScroller;

    private GestureDetector gestureDetector;

    private Sensor gravitySensor;

    private SensorManager sensorManager;

    private double rollDegrees;

    private boolean sensorValid;

    private double tiltDegrees;

    boolean isLevelShown;

    RelativeLayout levelLayout;

    private LinearLayout levelLine;

    private LinearLayout levelHorizon;

    ImageView levelIcon;

    ImageView levelCenter;

    public AnimatorSet flashAnimator;

    PreviewHolder previewHolder;

    private CommonHelper commonHelper;

    boolean isBitmapReady;

    Bitmap originalBitmap;

    Bitmap resultBitmap;

    boolean isResultShown;

    boolean isResultSaved;

    boolean isShareShown;

    boolean isDeleteShown;

    FrameLayout resultLayout;

    private LinearLayout shareLayout;

    private LinearLayout saveLayout;

    private LinearLayout editLayout;

    private LinearLayout deleteLayout;

    CustomViewPager resultPager;

    private FrameLayout resultTopBar;

    TextView toastText;

    TextView tipText;

    TextView titleLabel;

    String currentStickerName;

    FilterType previewFilterType;

    boolean isCameraOpened;

    boolean isSwitchingCamera;

    boolean isPreviewStarted;

    boolean isActivityResumed;

    boolean isPermissionGranted;

    boolean isStorageReady;

    boolean isPhotoMode;

    Handler workerHandler;

    private HandlerThread handlerThread;

    AnimatorSet showTopAnimator;

    AnimatorSet hideTopAnimator;

    AnimatorSet showBottomAnimator;

    AnimatorSet hideBottomAnimator;

    AnimatorSet showPanelAnimator;

    AnimatorSet hidePanelAnimator;

    AnimatorSet showMenuAnimator;

    AnimatorSet hideMenuAnimator;

    private TextView collageText;

    private ImageView squareIcon;

    private ImageView threeFourIcon;

    private ImageView nineSixteenIcon;

    private ImageView fullIcon;

    private View squareLine;

    private View threeFourLine;

    private View nineSixteenLine;

    private View fullLine;

    private TextView squareText;

    private TextView threeFourText;

    private TextView nineSixteenText;

    private TextView fullText;

    private View squareDivider;

    private View threeFourDivider;

    private View nineSixteenDivider;

    private View fullDivider;

    private FrameLayout resultBottomBar;

    private FrameLayout sharePanel;

    private FrameLayout editPanel;

    private ImageView shareIcon;

    private ImageView saveIcon;

    private ImageView editIcon;

    private ImageView deleteIcon;

    private TextView shareText;

    private TextView saveText;

    private TextView editText;

    private TextView deleteText;

    private TextView resolutionText;

    private TextView qualityText;

    private TextView fpsText;

    private TextView durationText;

    private TextView sizeText;

    private TextView countText;

    private TextView pathText;

    private TextView dateText;

    private TextView modeText;

    private TextView filterText;

    private TextView beautyText;

    private TextView stickerText;

    private TextView frameText;

    private TextView glassesText;

    private TextView makeupText;

    public GlEssentialController cameraController;

    public ImageButton backButton;

    public ImageButton switchButton;

    public ImageButton flashToggleButton;

    public ImageButton settingsToggleButton;

    public ImageButton moreButton;

    public CircleImageView avatarView;

    ImageButton closeButton;

    public GLRootView glRootView;

    public FrameLayout previewContainer;

    FilterType currentFilterType = FilterType.NONE;

    String flashMode = "flash_off";

    String frontFlashMode = "front_flash_off";

    public boolean isFrontCamera = false;

    public boolean isBeautyOn = false;

    public boolean isFilterOn = false;

    boolean isSoundEnabled = true;

    public boolean isTakingPicture = false;

    boolean isPanelShown = false;

    boolean isMenuShown = false;

    /**
     * These state fields are volatile because both the UI thread and the Timer threads below read
     * and write them.
     */
    private volatile int panelTimerState = 0;

    /**
     * Each Timer owns one background thread, started when the activity is created. The panel,
     * badge, toast and hint timers each get their own.
     */
    private final Timer timer = new Timer();

    private final Timer badgeTimer = new Timer();

    private volatile int badgeTimerState = 0;

    private boolean isBadgeShown = false;

    private int badgeCount = 0;

    ArrayList<String> stampPaths = new ArrayList<>();

    private final Timer toastTimer = new Timer();

    private volatile int toastTimerState = 0;

    private final Timer hintTimer = new Timer();

    private volatile int hintTimerState = 0;

    boolean isBurstMode = false;

    boolean isFirstShot = true;

    long lastClickTime = 0L;

    int collageCount = 2;

    /**
     * This handler is created while the activity is constructed, so it is bound to that thread's
     * looper. The same holds for mainHandler and countdownHandler.
     */
    Handler delayHandler = new Handler();

    private final float[] gravityValues = new float[3];

    RectF focusRect = new RectF();

    boolean isZooming = false;

    boolean isGuideEnabled = true;

    boolean isHdrOn = false;

    public boolean isGridShown = false;

    boolean isWatermarkOn = true;

    boolean isMirrorOn = false;

    private int currentMode = 0;

    ArrayList<String> stickerNames = new ArrayList<>();

    ArrayList<String> stickerPaths = new ArrayList<>();

    boolean isStickerEnabled = true;

    boolean isFilterEnabled = true;

    ArrayList<String> framePaths = new ArrayList<>();

    ArrayList<String> glassesPaths = new ArrayList<>();

    /**
     * This counts the shots taken in the current burst. burstRunnable stops shooting at 5.
     */
    int burstCount = 0;

    Handler mainHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 only posts burstRunnable back onto this same handler. Each shot therefore
            // runs in its own later turn of the looper, not inside handleMessage.
            if (message.what == 0) {
                MiMainActivity.this.mainHandler.post(MiMainActivity.this.burstRunnable);
            }
        }
    };

    // Takes up to five shots in burst mode, updating the counter, then ends the burst.
    private Runnable burstRunnable = new Runnable() {
        // The runnable does not reschedule itself, so each shot needs another post or another
        // message 0 to mainHandler. burstCount is not reset here, so once it reaches 5 every
        // later run only ends the burst until the count is lowered.
        @Override
        public final void run() {
            if (MiMainActivity.this.isBurstMode && MiMainActivity.this.burstCount < 5) {
                MiMainActivity.startCapture(MiMainActivity.this);
                MiMainActivity.this.burstCount++;
                // The counter shows how many shots have been taken so far, 1 to 5. The run that
                // finds the count at 5 takes no picture and hides the counter instead.
                MiMainActivity.this.statusText.setText(String.valueOf(MiMainActivity.this.burstCount));
                MiMainActivity.this.statusText.setVisibility(View.VISIBLE);
                return;
            }
            // This path runs when burst mode has been turned off or five shots are done. It also
            // clears the application-wide burst flag.
            MiMainActivity.this.finishBurst();
            MiApplication.burstShooting = false;
            MiMainActivity.this.statusText.setText("");
            MiMainActivity.this.statusText.setVisibility(View.GONE);
        }
    };

    /**
     * This is paired with panelCloseListener. The shutter is locked from the moment the
     * animation starts.
     */
    private Animator.AnimatorListener panelOpenListener = new Animator.AnimatorListener() {
        @Override
        public final void onAnimationStart(Animator animator) {
            MiMainActivity.this.takePhotoButton.setShutterEnabled(false);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationEnd(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}
    };

    private Animator.AnimatorListener panelCloseListener = new Animator.AnimatorListener() {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // still re-enables the shutter. Cancel needs no handler of its own.
        @Override
        public final void onAnimationEnd(Animator animator) {
            MiMainActivity.this.takePhotoButton.setShutterEnabled(true);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}

        @Override
        public final void onAnimationStart(Animator animator) {}
    };

    // Counts the self-timer down on screen once per second; the panel timer takes the picture.
    final Handler countdownHandler = new Handler() {
        // Message 1 is one tick. If countdownValue starts at 3, the ticks show "2" and then "1",
        // and the third tick, at 0, hides the text as the picture is taken. The starting value
        // itself is drawn by startVideoRecording.
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                MiMainActivity.this.countdownValue--;
                if (MiMainActivity.this.countdownValue > 0) {
                    MiMainActivity.this.countdownText.setText("" + MiMainActivity.this.countdownValue);
                    AnimationHelper.startAnimation(MiMainActivity.this.countdownText, MiApplication.getInstance(), R.anim.countdown_tick);
                    // Each tick schedules the next one a second later. The chain stops only when
                    // the value reaches 0 or the pending message is removed from this handler.
                    Message nextMessage = MiMainActivity.this.countdownHandler.obtainMessage(1);
                    MiMainActivity.this.countdownHandler.sendMessageDelayed(nextMessage, 1000L);
                } else {
                    MiMainActivity.this.countdownText.setVisibility(View.GONE);
                }
            }
            // Message codes other than 1 go straight to the base handler.
            super.handleMessage(message);
        }
    };

    int pageIndex = 1;

    private long lastBackPressTime = 0L;

    /**
     * Static, so the value is shared by every instance of this activity. It survives the restart
     * triggered by "restart_main_activity". It is set only by "enable_pause_record_video" in video
     * mode and cleared by "end_record_video".
     */
    public static boolean pendingCapture;

    /**
     * Static like pendingCapture. It is cleared together with it when video recording ends.
     */
    public static boolean pendingSave;

    boolean collageMode;

    public AnimatorSet focusAnimator;

    boolean canRecord;

    EmojiPanelAdapter stampAdapter;

    OnlineEffectAdapter onlineEffectAdapter;

    CategoryAdapter categoryAdapter;

    GlassesEffectAdapter glassesEffectAdapter;

    SceneEffectAdapter sceneEffectAdapter;

    FrameEffectAdapter frameEffectAdapter;

    NewEffectAdapter newEffectAdapter;

    SummerEffectAdapter summerEffectAdapter;

    protected OrientationListener cameraHelper;

    RecyclerView stampRecycler;

    ScrollView effectScroll;

    ImageButton flashDisabledButton;

    FrameLayout overlayLayout;

    File currentDir;


    long lastActivityTime;

    long lastResumeTime;

    /**
     * 滤镜界面布局
     */
    private FrameLayout goToFilterLayout;

    FrameLayout hintOverlay;

    boolean indicatorOpen;

    public ImageButton cameraSwitchButton;

    public StorageHelper cameraUtils;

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
                    MiMainActivity.this.localEffectRecycler.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.stampRecycler.setVisibility(View.INVISIBLE);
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
                                MiMainActivity.this.stampPaths.add(file.getAbsolutePath());
                            }
                        }
                    }
                    // Marks the list as coming from a downloaded folder rather than local
                    // stickers.
                    MiMainActivity.this.stampAdapter.fromAssets = false;
                    MiMainActivity.this.stampAdapter.filePaths = MiMainActivity.this.stampPaths;
                    MiMainActivity.this.stampAdapter.notifyDataSetChanged();
                    MiMainActivity.this.stampAdapter.notifyDataSetChanged();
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
                        if (FilterAdapter.recentNames.size() > 0) {
                            FilterAdapter.recentNames.clear();
                            FilterAdapter.recentTypes.clear();
                            FilterAdapter.recentCount = 0;
                        }
                        MiMainActivity.this.filterAdapter.refresh();
                        MiMainActivity.this.filterAdapter.notifyDataSetChanged();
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
                                                if (MiMainActivity.this.cameraController.setRatio("1x1")) {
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
                                        MiMainActivity.this.overridePendingTransition(R.anim.design_snackbar_in,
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
                                        MiMainActivity.this.leaveCollageMode();
                                        MiMainActivity.this.cameraController.setCollageMode(0);
                                        MiMainActivity.this.hideCollageLayout();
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
                                        if (MiMainActivity.this.onlineEffectAdapter != null) {
                                            MiMainActivity.this.onlineEffectAdapter.notifyDataSetChanged();
                                        }
                                        if (MiMainActivity.this.glassesEffectAdapter != null) {
                                            MiMainActivity.this.glassesEffectAdapter.notifyDataSetChanged();
                                        }
                                        if (MiMainActivity.this.sceneEffectAdapter != null) {
                                            MiMainActivity.this.sceneEffectAdapter.notifyDataSetChanged();
                                        }
                                        if (MiMainActivity.this.frameEffectAdapter != null) {
                                            MiMainActivity.this.frameEffectAdapter.notifyDataSetChanged();
                                        }
                                        if (MiMainActivity.this.newEffectAdapter != null) {
                                            MiMainActivity.this.newEffectAdapter.notifyDataSetChanged();
                                        }
                                        if (MiMainActivity.this.summerEffectAdapter != null) {
                                            MiMainActivity.this.summerEffectAdapter.notifyDataSetChanged();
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
                                                Toaster.makeText(MiMainActivity.this,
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
                                                if (MiApplication.shortVideoMode) {
                                                    MiMainActivity.this.hdrButton.setImageResource(R.drawable.hdr_normal);
                                                    return;
                                                }
                                                MiMainActivity.this.hdrButton.setImageResource(R.drawable.hdr_unavailable);
                                                return;
                                            }
                                        } else if (action.equals("enable_pause_record_video")) {
                                            // Only in video mode (mode 1); in other modes the
                                            // broadcast is ignored.
                                            if (ShootingModeIndicator.getMode() == 1) {
                                                // The gallery thumbnail is the pause button while
                                                // the video records.
                                                MiMainActivity.this.avatarView.setImageResource(R.drawable.record_pause);
                                                MiMainActivity.this.avatarView.setOnClickListener(new RecordPauseClickListener(MiMainActivity.this));
                                                MiMainActivity.pendingCapture = true;
                                                return;
                                            }
                                        } else if (action.equals("end_record_video")
                                                && ShootingModeIndicator.getMode() == 1) {
                                            if (MiMainActivity.this.recordAnimator != null) {
                                                MiMainActivity.this.recordAnimator.cancel();
                                            }
                                            MiMainActivity.pendingCapture = false;
                                            MiMainActivity.pendingSave = false;
                                            MiMainActivity.this.avatarView.setOnClickListener(new GalleryClickListener(MiMainActivity.this));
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

    boolean faceliftTabSelected = false;

    boolean enlargeTabSelected = false;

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
                    if (MiMainActivity.this.cameraController != null) {
                        CameraParams camera = MiMainActivity.this.cameraController.cameraParams;
                        if (camera != null) {
                            camera.stopPreview();
                            camera.releaseCamera();
                        }
                    }
                    if (MiMainActivity.this.actionText != null) {
                        MiMainActivity.this.actionText.setVisibility(View.VISIBLE);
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
                // cameraController is null, only the reset happens and the HDR button is left as
                // it is.
                MiApplication.longPressRecording = false;
                MiMainActivity.resetCaptureState();
                MiMainActivity.this.cancelTimers();
                MiMainActivity.this.resetCountdownProgress();
                if (MiMainActivity.this.cameraController != null) {
                    MiMainActivity.this.cameraController.stopRecording();
                    MiMainActivity.this.enableHdrButton();
                    return;
                }
            } else if (message.what == 275) {
                // Both flags are set before checking canRecord. The else branch below undoes
                // them and shows a message when recording is not allowed.
                MiApplication.savingPicture = true;
                MiApplication.longPressRecording = true;
                if (MiMainActivity.this.canRecord) {
                    if (MiMainActivity.this.glRender != null) {
                        // The callback clears savingPicture and resets the capture state whether a
                        // path arrives or not. A non-null path is passed on first.
                        MiMainActivity.this.glRender.saveCallback = new AssetUnzipper.ImageSaveCallback() {
                            @Override
                            public final void onSaved(String path) {
                                if (path != null) {
                                    MiMainActivity.openVideoPreview(MiMainActivity.this, path);
                                    MiApplication.savingPicture = false;
                                    MiMainActivity.resetCaptureState();
                                    return;
                                }
                                MiApplication.savingPicture = false;
                                MiMainActivity.resetCaptureState();
                            }
                        };
                    }
                    if (MiMainActivity.this.cameraController != null) {
                        // The pattern waits 20 ms, then vibrates 250 ms. A repeat index of -1
                        // plays it once.
                        MiMainActivity.this.vibrator.vibrate(new long[]{20L, 250L}, -1);
                        MiMainActivity.this.hintOverlay.setVisibility(View.GONE);
                        MiMainActivity.this.progressBar.setVisibility(View.VISIBLE);
                        // This is the start time for the 11-second check in message 274. For
                        // example, a recording started at t keeps ticking until t + 11000 ms. The
                        // first tick after that stops it.
                        MiMainActivity.this.lastResumeTime = System.currentTimeMillis();
                        MiMainActivity.this.cameraController.startRecording();
                        MiMainActivity.this.disableHdrButton();
                        MiMainActivity.startRecordTimer(MiMainActivity.this);
                        PreferenceManager.getDefaultSharedPreferences(MiMainActivity.this).edit()
                                .putBoolean("is_long_press_record", true).apply();
                        return;
                    }
                } else {
                    MiMainActivity.this.showToast(MiMainActivity.this.getString(R.string.toast_cannot_record));
                    MiApplication.savingPicture = false;
                    MiApplication.longPressRecording = false;
                    MiMainActivity.resetCaptureState();
                }
            }
        }
    };

    public static float sPreviewScale;

    public static float sExposureValue;

    ImageView beautyIconLow;

    ImageView beautyIconHigh;

    String deviceInfo;

    public ImageButton videoButton;

    private TextView tipTextView;

    RelativeLayout previewLayout;

    protected EffectChangeSource previewEffect;

    FrameLayout bottomPanel;

    ImageButton rearCameraButton;

    LinearLayout resetLayout;

    FrameLayout leftActionFrame;

    FrameLayout rightActionFrame;

    ImageButton holdButton;

    boolean isLargeMemory;

    ImageButton tabOneIcon;

    ImageButton isoTabIcon;

    ImageButton tabThreeIcon;

    ImageButton sceneTabIcon;

    ImageButton tabTwoIcon;

    ImageButton colorTabIcon;

    LinearLayout tabOneLayout;

    LinearLayout isoTabButton;

    LinearLayout tabThreeLayout;

    LinearLayout sceneTab;

    LinearLayout tabTwoLayout;

    LinearLayout colorTabButton;

    LinearLayout seventhTabLayout;

    LinearLayout eighthTabLayout;

    LinearLayout tabContainer;

    HorizontalScrollView tabScroller;

    CoolMarqueeTextView isoLabel;

    CoolMarqueeTextView sceneLabel;

    CoolMarqueeTextView colorLabel;

    private StaggeredGridLayoutManager settingsLayoutManager;

    private LinearLayoutManager sceneLayoutManager;

    private LinearLayoutManager wbLayoutManager;

    private LinearLayoutManager colorLayoutManager;

    private LinearLayoutManager isoLayoutManager;

    private LinearLayoutManager focusLayoutManager;

    ArrayList<String> pendingActions;

    SeekBar exposureSeekBar;

    private RecyclerView settingsRecyclerView;

    List<String> settingStates;

    CollageController collageController;

    TextView actionText;

    RecyclerView sceneRecyclerView;

    List<String> sceneItems;

    SceneAdapter sceneAdapter;

    RecyclerView wbRecyclerView;

    List<String> wbItems;

    WbAdapter wbAdapter;

    RecyclerView colorRecyclerView;

    List<String> colorItems;

    ColorAdapter colorAdapter;

    RecyclerView isoRecyclerView;

    List<String> isoItems;

    IsoAdapter isoAdapter;

    RecyclerView focusRecyclerView;

    List<String> focusItems;

    ImageView resetIcon;

    View resetDivider;

    LinearLayout firstMenuItem;

    private LinearLayout secondMenuItem;

    private LinearLayout thirdMenuItem;

    LinearLayout fourthMenuItem;

    private LinearLayout fifthMenuItem;

    FrameLayout touchFrame;


    private LinearLayout primaryChoiceLayout;

    private LinearLayout secondaryChoiceLayout;

    ImageView primaryChoiceImage;

    ImageView secondaryChoiceImage;

    Handler messageHandler;

    public FrameLayout glContainer;

    /**
     * Stays false until set outside onCreate, and the global layout listener does nothing before
     * then.
     */
    boolean isLayoutReady = false;

    /**
     * The navigation bar height at the last relayout, starting at 0.
     */
    private int lastNavigationBarHeight = 0;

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
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float screenWidth;
        float screenHeight;
        try {
            screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0F;
            screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0F;
        } catch (Exception e) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0F;
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0F;
        }
        // This is height over width, so a portrait screen gives a value above 1. For example, 2340
        // / 1080 is about 2.17 and 2160 / 1080 is 2.0. A zero width gives Infinity, which takes
        // the tallest branch. If both are zero the result is NaN, which falls through to the else
        // branch.
        aspectRatio = screenHeight / screenWidth;
        // Pick the layout that matches the screen's aspect ratio
        try {
            // The bands are above 2.05, then above 1.9 up to 2.05, then everything else. A 1920 x
            // 1080 screen (about 1.78) gets the fallback layout.
            if (aspectRatio > 2.05) {
                setContentView(R.layout.activity_camera_xl);
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                setContentView(R.layout.activity_camera_l);
            } else {
                // Screen adaptation must run before setContentView so the fallback layout is
                // inflated with the adapted metrics.
                ScreenUtil.adaptScreen(this);
                setContentView(R.layout.activity_camera);
            }
        } catch (Exception e) {
            Toaster.makeText(this, "Initialization failed, please re-enter").show();
            finish();
        }
        // The static instance is published only after a layout has been set.
        instance = this;
        EffectRegistry.loadOnline();
        EffectRegistry.loadLocal();
        // Preloading runs on its own thread, so onCreate continues without waiting for it.
        new Thread(new RedundantPhotoDeleteRunnable(this)).start();
        glContainer = (FrameLayout) findViewById(R.id.gl_container);
        this.glRootView = new GLRootView(MiApplication.getInstance());
        // The GL root view is built from the application context and added under glContainer
        // before the renderer and controller are taken from it.
        glContainer.addView(this.glRootView.getView());
        deviceInfo = AppUtils.getAppPackageName();
        this.glRootView.setOnSpreadHeightListener(new SpreadHeightListener(this));
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnDeleteSticker(new StickerDeleteListener(this));
        cameraController = new GlEssentialController(this, this.glRootView);
        // glRender comes from the controller and is used later for preview size and the preview
        // holder.
        glRender = cameraController.render;
        camera2Enabled = isCamera2Supported();
        tipTextView = (TextView) findViewById(R.id.tip_text_view);
        bottomPanel = (FrameLayout) findViewById(R.id.content_frame);
        bottomPanel.setVisibility(View.VISIBLE);
        nightBar = (LinearLayout) findViewById(R.id.night_bar);
        bottomControlsBar = (LinearLayout) findViewById(R.id.bottom_controls_bar);
        maskLayout = (FrameLayout) findViewById(R.id.ghost_view);
        flipFrontImage = (ImageView) findViewById(R.id.forever);
        flipBackImage = (ImageView) findViewById(R.id.preview_image);
        filterPanel = (FrameLayout) findViewById(R.id.front_flash_overlay);
        // Devices whose large-heap class is at least 128 MB are marked as large-memory.
        if (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass() >= 128) {
            isLargeMemory = true;
        }
        contentView = findViewById(R.id.cam_cover_view);
        collageIndicator = (CollageIndicatorView) findViewById(R.id.right);
        collageController = new CollageController(this, collageIndicator);
        fullRatioAnimator = new AnimatorSet();
        fourThreeRatioAnimator = new AnimatorSet();
        squareFromFullAnimator = new AnimatorSet();
        squareFromFourThreeAnimator = new AnimatorSet();
        topBarAnimator = new AnimatorSet();
        bottomBarAnimator = new AnimatorSet();
        previewAnimator = new AnimatorSet();
        maskAnimator = new AnimatorSet();
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that is not yet alive.
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // Work sent to messageHandler runs on handlerThread, off the UI thread.
        messageHandler = new MainHandler(this, handlerThread.getLooper());
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        this.indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        indicatorScroller = (IndicatorScroller) findViewById(R.id.cam_indicator_scroller);
        // The indicator's scroller and six mode views are looked up inside the indicator's own
        // view tree. Each mode view then reports its clicks to the indicator.
        IndicatorView indicator = this.indicatorView;
        indicator.scroller = (IndicatorScroller) indicator.findViewById(R.id.cam_indicator_scroller);
        indicator.firstModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.first_mode_view);
        indicator.secondModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.second_mode_view);
        indicator.thirdModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.third_mode_view);
        indicator.fourthModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.fourth_mode_view);
        indicator.fifthModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.fifth_mode_view);
        indicator.sixthModeView = (CoolMarqueeTextView) indicator.findViewById(R.id.sixth_mode_view);
        indicator.firstModeView.setOnClickListener(indicator);
        indicator.secondModeView.setOnClickListener(indicator);
        indicator.thirdModeView.setOnClickListener(indicator);
        indicator.fourthModeView.setOnClickListener(indicator);
        indicator.fifthModeView.setOnClickListener(indicator);
        indicator.sixthModeView.setOnClickListener(indicator);
        indicatorLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new GestureListener());
        // The saved index defaults to 3 when nothing was stored.
        indicatorIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 3);
        // The indicator always starts at index 3 here, whatever value was read into
        // indicatorIndex.
        ShootingModeIndicator.setCurrentIndex(3);
        this.indicatorView.setOnScrollerViewStausChange(new IndicatorViewStatusListener(this));
        indicatorScroller.setOnScrollerViewStausChange(new IndicatorScrollerStatusListener(this));
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        // This view is null-checked, so a layout without it still starts.
        if (topBar != null) {
            topBar.setOnTouchListener(new BottomBarTouchListener(this));
        }
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        previewLayout.setOnTouchListener(new PreviewTouchListener(this));
        popupLayout = (LinearLayout) findViewById(R.id.menu_panel);
        firstMenuItem = (LinearLayout) findViewById(R.id.first_menu_item);
        secondMenuItem = (LinearLayout) findViewById(R.id.second_menu_item);
        thirdMenuItem = (LinearLayout) findViewById(R.id.third_menu_item);
        fourthMenuItem = (LinearLayout) findViewById(R.id.fourth_menu_item);
        fifthMenuItem = (LinearLayout) findViewById(R.id.fifth_menu_item);
        sizeIconTop = (ImageView) findViewById(R.id.first_menu_icon);
        sizeIconSecond = (ImageView) findViewById(R.id.second_menu_icon);
        sizeIconThird = (ImageView) findViewById(R.id.third_menu_icon);
        sizeIconFourth = (ImageView) findViewById(R.id.fourth_menu_icon);
        sizeIconFifth = (ImageView) findViewById(R.id.fifth_menu_icon);
        uhdLabel = (TextView) findViewById(R.id.first_menu_text);
        fhdLabel = (TextView) findViewById(R.id.second_menu_text);
        hdLabel = (TextView) findViewById(R.id.third_menu_text);
        oneToOneLabel = (TextView) findViewById(R.id.fourth_menu_text);
        vgaLabel = (TextView) findViewById(R.id.fifth_menu_text);
        popupLayout.setOnTouchListener(new MenuPanelTouchListener(this));
        firstMenuItem.setOnClickListener(new FirstMenuItemClickListener(this));
        secondMenuItem.setOnClickListener(new SecondMenuItemClickListener(this));
        thirdMenuItem.setOnClickListener(new ThirdMenuItemClickListener(this));
        fourthMenuItem.setOnClickListener(new FourthMenuItemClickListener(this));
        fifthMenuItem.setOnClickListener(new FifthMenuItemClickListener(this));
        actionText = (TextView) findViewById(R.id.action_text);
        actionText.setOnClickListener(new WakeupClickListener(this));
        flashButton = (ImageButton) findViewById(R.id.flash_button);
        flashButton.setOnClickListener(new FlashClickListener(this));
        hdrButton = (ImageButton) findViewById(R.id.hdr_button);
        hdrButton.setOnClickListener(new HdrClickListener(this));
        settingsButton = (ImageButton) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new FilterResetClickListener(this));
        ratioButton = (ImageButton) findViewById(R.id.ratio_button);
        ratioButton.setOnClickListener(new RatioClickListener(this));
        timerButton = (ImageButton) findViewById(R.id.timer_button);
        timerButton.setOnClickListener(new TimerClickListener(this));
        stickerButton = (ImageButton) findViewById(R.id.sticker_button);
        stickerButton.setOnClickListener(new StickerClickListener(this));
        // Both capture and preview callbacks are installed on the controller before the camera is
        // opened further down.
        cameraController.captureListener = new CaptureCallback(this);
        System.currentTimeMillis();
        cameraController.previewListener = new PreviewCallback(this);
        rearCameraButton = (ImageButton) findViewById(R.id.rear_camera_button);
        rearCameraButton.setOnClickListener(new RearCameraClickListener(this));
        cameraSwitchButton = (ImageButton) findViewById(R.id.front_camera_button);
        cameraSwitchButton.setOnClickListener(new FrontFlashClickListener(this));
        filterToggleButton = (ImageButton) findViewById(R.id.cam_filter_button);
        filterToggleButton.setOnClickListener(new BottomPanelToggleListener(this));
        beautyButton = (ImageButton) findViewById(R.id.beauty_button);
        beautyButton.setOnClickListener(new BeautyClickListener(this));
        aspectButton = (ImageButton) findViewById(R.id.aspect_button);
        aspectButton.setOnClickListener(new AspectClickListener(this));
        effectApplyButton = (ImageButton) findViewById(R.id.effect_button);
        effectApplyButton.setOnClickListener(new EffectResetClickListener(this));
        videoButton = (ImageButton) findViewById(R.id.video_button);
        videoButton.setOnClickListener(new VideoClickListener(this));
        modeButton = (ImageButton) findViewById(R.id.mode_button);
        modeButton.setOnClickListener(new ModeClickListener(this));
        resetLayout = (LinearLayout) findViewById(R.id.none);
        resetLayout.setOnClickListener(new ResetLayoutClickListener(this));
        progressBar = (CircleProgressBar) findViewById(R.id.record_progress_bar);
        recordTimeText = (TextView) findViewById(R.id.record_time_text);
        initRecordViews();
        takePhotoButton = (TakePhotoButton) findViewById(R.id.take_photo_button);
        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
        statusText = (TextView) findViewById(R.id.shutter_hint_text);
        countdownText = (TextView) findViewById(R.id.timer);
        takePhotoButton.setScrollListener(new TakePhotoScrollListener(this));
        takePhotoButton.setOnLongClickListener(new TakePhotoLongClickListener(this));
        takePhotoButton.setOnTouchListener(new TakePhotoTouchListener(this));
        avatarView = (CircleImageView) findViewById(R.id.parent_matrix);
        avatarView.setOnClickListener(new GalleryClickListener(this));
        albumButton = (ImageButton) findViewById(R.id.album_button);
        leftActionFrame = (FrameLayout) findViewById(R.id.left_action_frame);
        leftActionFrame.setOnClickListener(new TopBarToggleListener(this));
        zoomIcon = (ImageView) findViewById(R.id.zoom_icon);
        rightActionFrame = (FrameLayout) findViewById(R.id.right_action_frame);
        rightActionFrame.setOnClickListener(new TopBarToggleListenerTwo(this));
        holdButton = (ImageButton) findViewById(R.id.hold_button);
        holdButton.setOnTouchListener(new SettingsButtonTouchListener(this));
        moreButton = (ImageButton) findViewById(R.id.more_button);
        moreButton.setOnClickListener(new MoreClickListener(this));
        floatingCameraButton = (CoolFloatingCameraButton) findViewById(R.id.floating_camera_button);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingCameraClickListener(this));
        closeButton = (ImageButton) findViewById(R.id.cam_close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Screens taller than 1.9 wait 300 ms before the delayed layout step, and others wait 100
        // ms.
        previewLayout.postDelayed(new ScrollLayoutRunnable(this), aspectRatio > 1.9 ? 300L : 100L);
        colorTempLayout = (RelativeLayout) findViewById(R.id.choice_container);
        primaryChoiceLayout = (LinearLayout) findViewById(R.id.primary_choice_layout);
        secondaryChoiceLayout = (LinearLayout) findViewById(R.id.secondary_choice_layout);
        primaryChoiceImage = (ImageView) findViewById(R.id.primary_choice_image);
        secondaryChoiceImage = (ImageView) findViewById(R.id.secondary_choice_image);
        primaryChoiceImage.setOnClickListener(new PrimaryChoiceClickListener(this));
        secondaryChoiceImage.setOnClickListener(new SecondaryChoiceClickListener(this));
        initViewStates();
        // A missing preference counts as the rear camera. Only the visible camera button matches
        // the choice; the other is hidden but keeps its space.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            rearCameraButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setVisibility(View.INVISIBLE);
            // The rear-camera preference opens camera 10003, and any other value opens 10002.
            openCamera(10003);
        } else {
            rearCameraButton.setVisibility(View.INVISIBLE);
            cameraSwitchButton.setVisibility(View.VISIBLE);
            openCamera(10002);
        }
        // Over 250 ms, the bottom panel slides down by the current navigation bar height.
        bottomPanel.animate().setDuration(250L).translationY(ScreenUtil.getNavigationBarHeight());
        MiApplication application = MiApplication.getInstance();
        (AppContextHolder.instance = new AppContextHolder()).application = application;
        previewEffect = new NoOpEffect();
        previewEffect.setEffect(new PassThroughEffect());
        // The listener is created only once. It is enabled, with mode set to 1, only if it is not
        // already enabled, so repeat calls never enable it twice.
        if (this.cameraHelper == null) {
            this.cameraHelper = new OrientationListener(getApplicationContext());
            OrientationListener orientationListener = this.cameraHelper;
            if (!orientationListener.enabled) {
                orientationListener.enabled = true;
                orientationListener.mode = 1;
                orientationListener.listener.enable();
            }
        }
        this.previewHolder = new PreviewHolder(this, glRender);
        PreviewHolder previewHolder = this.previewHolder;
        OrientationListener orientationListener = this.cameraHelper;
        // The orientation listener is attached to the camera instance before startPreview, so the
        // preview starts with it already set.
        previewHolder.cameraInstance.orientationListener = orientationListener;
        this.previewHolder.cameraInstance.startPreview(cameraController.cameraSurface.surfaceTexture, glRender.previewSize, false);
        // The passthrough effect is applied in both branches. When the registry has no effects
        // yet, both sources are loaded again after it is applied.
        if (EffectRegistry.localEffects != null && EffectRegistry.localEffects.size() > 0) {
            applyFilterParam(new LocalEffect("none", -1, "none", "passthrough"));
        } else {
            applyFilterParam(new LocalEffect("none", -1, "none", "passthrough"));
            EffectRegistry.loadOnline();
            EffectRegistry.loadLocal();
        }
        new Thread(new EffectLoadRunnable(this)).start();
        settingsRecyclerView = (RecyclerView) findViewById(R.id.settings_recycler_view);
        settingPanel = (FrameLayout) findViewById(R.id.more_panel);
        settingStates = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String grid = preferences.getString("preference_grid", "preference_grid_none");
        isGridShown = grid.equals("preference_grid_3x3");
        String timer = preferences.getString("preference_timer", "0");
        String soundState = preferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        String straightenState = preferences.getBoolean("preference_straighten", false) ? "straighten_on"
                : "straighten_off";
        String zoomLensState = preferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on"
                : "zoom_lens_off";
        String nightState = preferences.getBoolean("preference_photo_night_scene", false) ? "night_on"
                : "night_off";
        // The settings list is built in a fixed order from saved preferences plus fixed "off"
        // entries. Switches that are not stored always start off.
        settingStates.add("setting");
        // The "preference_" prefix is dropped before the value is added to the list, e.g.
        // "grid_none".
        settingStates.add(grid.substring(11, grid.length()));
        settingStates.add("touch_off");
        // The stored timer string is wrapped as "timer_" + value + "s", so the default "0" becomes
        // "timer_0s".
        settingStates.add("timer_" + timer + "s");
        settingStates.add(soundState);
        settingStates.add("vignette_off");
        settingStates.add("tilt_shift_off");
        settingStates.add("reduction_off");
        settingStates.add("collage_off");
        settingStates.add(straightenState);
        settingStates.add(zoomLensState);
        settingStates.add(nightState);
        menuAdapter = new MenuAdapter(this, settingStates);
        settingsLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        settingsRecyclerView.setLayoutManager(settingsLayoutManager);
        settingsRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new MainMenuItemListener(this));
        beautySeekBar = (SeekBar) findViewById(R.id.adjust_seek_bar);
        beautyIconLow = (ImageView) findViewById(R.id.adjust_left_icon);
        beautyIconHigh = (ImageView) findViewById(R.id.adjust_right_icon);
        exitButton = (ImageButton) findViewById(R.id.exposure_lock_button);
        exitButton.setOnClickListener(new ExposureLockClickListener(this));
        exposureSeekBar = (SeekBar) findViewById(R.id.exposure_seek_bar);
        // The exposure bar runs 0 to 10 and starts at 5, its midpoint.
        exposureSeekBar.setMax(10);
        exposureSeekBar.setProgress(5);
        exposureSeekBar.setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
        ColorTemperatureSeekBar bar = (ColorTemperatureSeekBar) findViewById(R.id.seekBar);
        // The color temperature bar runs 0 to 100 and starts at 50, its midpoint.
        bar.setMax(100);
        bar.setProgress(50);
        bar.setOnProgressChangedListener(new ColorTempChangeListener(this));
        resetIcon = (ImageView) findViewById(R.id.reset_icon);
        resetDivider = findViewById(R.id.reset_divider);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        tabScroller = (HorizontalScrollView) findViewById(R.id.tab_scroll_view);
        tabOneLayout = (LinearLayout) findViewById(R.id.first_tab_layout);
        isoTabButton = (LinearLayout) findViewById(R.id.second_tab_layout);
        tabThreeLayout = (LinearLayout) findViewById(R.id.third_tab_layout);
        sceneTab = (LinearLayout) findViewById(R.id.fourth_tab_layout);
        tabTwoLayout = (LinearLayout) findViewById(R.id.fifth_tab_layout);
        colorTabButton = (LinearLayout) findViewById(R.id.sixth_tab_layout);
        seventhTabLayout = (LinearLayout) findViewById(R.id.seventh_tab_layout);
        eighthTabLayout = (LinearLayout) findViewById(R.id.eighth_tab_layout);
        tiltShiftIcon = (ImageView) findViewById(R.id.tilt_shift_icon);
        sceneLabel = (CoolMarqueeTextView) findViewById(R.id.fourth_tab_title);
        tabOneLabel = (CoolMarqueeTextView) findViewById(R.id.first_tab_title);
        tabThreeLabel = (CoolMarqueeTextView) findViewById(R.id.third_tab_title);
        isoLabel = (CoolMarqueeTextView) findViewById(R.id.second_tab_title);
        tabTwoLabel = (CoolMarqueeTextView) findViewById(R.id.fifth_tab_title);
        colorLabel = (CoolMarqueeTextView) findViewById(R.id.sixth_tab_title);
        hintText = (TextView) findViewById(R.id.tab_value_text);
        tabOneIcon = (ImageButton) findViewById(R.id.first_tab_icon);
        isoTabIcon = (ImageButton) findViewById(R.id.second_tab_icon);
        tabThreeIcon = (ImageButton) findViewById(R.id.third_tab_icon);
        sceneTabIcon = (ImageButton) findViewById(R.id.fourth_tab_icon);
        tabTwoIcon = (ImageButton) findViewById(R.id.fifth_tab_icon);
        colorTabIcon = (ImageButton) findViewById(R.id.sixth_tab_icon);
        SharedPreferences proPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor is shared by the scene, filter, color, effect and beauty item listeners,
        // so their pending edits go through the same object.
        SharedPreferences.Editor editor = proPreferences.edit();
        sceneRecyclerView = (RecyclerView) findViewById(R.id.scene_recycler_view);
        sceneItems = new ArrayList<>();
        sceneAdapter = new SceneAdapter(this, sceneItems);
        sceneLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneRecyclerView.setLayoutManager(sceneLayoutManager);
        sceneAdapter.setOnItemClickListener(new SceneSelectListener(this, editor));
        sceneRecyclerView.setOnTouchListener(new SceneTouchListener(this));
        wbRecyclerView = (RecyclerView) findViewById(R.id.filter_recycler_view);
        wbItems = new ArrayList<>();
        wbAdapter = new WbAdapter(this, wbItems);
        wbLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wbRecyclerView.setAdapter(wbAdapter);
        wbRecyclerView.setLayoutManager(wbLayoutManager);
        wbAdapter.setOnItemClickListener(new WbSelectListener(this, editor));
        wbRecyclerView.setOnTouchListener(new WbTouchListener(this));
        colorRecyclerView = (RecyclerView) findViewById(R.id.color_recycler_view);
        colorItems = new ArrayList<>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorAdapter.setOnItemClickListener(new ColorSelectListener(this, editor));
        colorRecyclerView.setOnTouchListener(new ColorTouchListener(this));
        isoRecyclerView = (RecyclerView) findViewById(R.id.effect_recycler_view);
        isoItems = new ArrayList<>();
        isoAdapter = new IsoAdapter(this, isoItems);
        isoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        isoRecyclerView.setAdapter(isoAdapter);
        isoRecyclerView.setLayoutManager(isoLayoutManager);
        isoAdapter.setOnItemClickListener(new IsoSelectListener(this, editor));
        isoRecyclerView.setOnTouchListener(new IsoTouchListener(this));
        intensitySeekBar = (BubbleSeekBar) findViewById(R.id.beauty_seek_bar);
        tabTwoPanel = (LinearLayout) findViewById(R.id.exposure_bar_panel);
        focusRecyclerView = (RecyclerView) findViewById(R.id.beauty_recycler_view);
        focusItems = new ArrayList<>();
        focusAdapter = new FocusAdapter(this, focusItems);
        focusLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        focusRecyclerView.setAdapter(focusAdapter);
        focusRecyclerView.setLayoutManager(focusLayoutManager);
        focusAdapter.setOnItemClickListener(new FocusSelectListener(this, editor));
        focusRecyclerView.setOnTouchListener(new FocusTouchListener(this));
        // The tab listeners share one preferences instance; the fifth and seventh tabs are built
        // without it.
        tabOneLayout.setOnClickListener(new WbTabClickListener(this, proPreferences));
        isoTabButton.setOnClickListener(new IsoProClickListener(this, proPreferences));
        tabThreeLayout.setOnClickListener(new FocusProClickListener(this, proPreferences));
        sceneTab.setOnClickListener(new SceneTabClickListener(this, proPreferences));
        tabTwoLayout.setOnClickListener(new ExposureProClickListener(this));
        colorTabButton.setOnClickListener(new ColorProClickListener(this, proPreferences));
        resetIcon.setOnClickListener(new VignetteClickListener(this));
        seventhTabLayout.setOnClickListener(new TiltShiftClickListener(this));
        hintOverlay = (FrameLayout) findViewById(R.id.hint_frame);
        touchFrame = (FrameLayout) findViewById(R.id.touch_frame);
        touchFrame.setOnTouchListener(new TouchConsumer(this));
        controller = new MainUiLayout(this);
        this.orientationListener = new OrientationEventListener(MiApplication.getInstance()) {
            @Override
            public final void onOrientationChanged(int degrees) {
                MainUiLayout layout = MiMainActivity.this.controller;
                // The listener reports -1 when the device is flat or the angle is unknown. Such
                // readings leave the current orientation untouched.
                if (degrees != -1) {
                    // The turn is measured the short way round the circle, so a reading of 350
                    // against a current 0 counts as 10 degrees, not 350. The orientation changes
                    // only when the device turns more than 60 degrees from the current snapped
                    // value. This keeps the UI from flickering near a 45-degree boundary.
                    int turn = Math.abs(degrees - layout.orientation);
                    if ((turn > 180 ? 360 - turn : turn) > 60) {
                        // Snap to the nearest multiple of 90 degrees
                        int snapped = (degrees + 45) / 90 * 90 % 360;
                        // The rotation is applied and saved only when the snapped angle actually
                        // differs. A new reading that lands on the same quadrant causes no
                        // relayout or preference write.
                        if (snapped != layout.orientation) {
                            layout.orientation = snapped;
                            layout.rotateUiViews();
                            PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit()
                                    .putInt("camera_orientation", layout.orientation).apply();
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
                    int navigationBarHeight = ScreenUtil.getNavigationBarHeight();
                    if (navigationBarHeight != MiMainActivity.this.lastNavigationBarHeight) {
                        MiMainActivity.this.controller.adjustPreviewLayout();
                        MiMainActivity.this.lastNavigationBarHeight = navigationBarHeight;
                    }
                }
            }
        });
        // With the window background removed, the GL preview is the only full-window layer drawn.
        getWindow().setBackgroundDrawable(null);
        // The display stays awake while the camera is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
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
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Sensor type 1 is the accelerometer.
        gravitySensor = sensorManager.getDefaultSensor(1);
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
        } catch (Exception e) {
            sStorageSpace = 20L;
            return;
        }
    }

    public long lastActionTime;

    public MenuAdapter menuAdapter;

    boolean isBusy;

    public boolean effectsEnabled;

    String cacheDirPath;


    ImageButton effectApplyButton;

    TextView hintLabel;

    public AnimatorSet fadeOutAnimation;

    RecyclerView filterRecycler;

    RecyclerView categoryRecycler;

    ImageButton shortcutButton;

    boolean foodModeActive;

    LinearLayout popupLayout;

    boolean handled;

    RelativeLayout colorTempLayout;

    ImageView tiltShiftIcon;

    FrameLayout settingPanel;

    boolean isWhiteBalanceOn;

    boolean isExposureOn;

    boolean isIsoOn;

    boolean isFocusOn;

    boolean isShutterOn;

    boolean isAwbOn;

    boolean isSaturationOn;

    boolean isContrastOn;

    public ViewListPagerAdapter viewPagerAdapter;

    FacePreset currentFacePreset = null;

    LocalEffect pendingEffectB = null;

    public boolean isCapturing = false;

    public boolean isRecording = false;

    public boolean cameraEnabled = false;

    boolean beautyActive = false;

    private boolean isHdrReady = false;

    private volatile int controlsTimerState = 0;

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
     * TimerTask runs on the timer thread, so hiding the view is posted to the UI thread. A null
     * hintTask skips the hide.
     */
    final class FocusParams extends TimerTask {
        FocusParams() {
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

    final class IsoParams extends TimerTask {
        IsoParams() {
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

    final class WbParams extends TimerTask {
        WbParams() {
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
        resetIcon.setImageResource(R.drawable.vignette);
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
            disableReduction();
        }
        // Index 6 tracks tilt shift.
        settingStates.set(6, "tilt_shift_on");
        cameraController.setTiltShiftEnabled(true);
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
        cameraController.setTiltShiftEnabled(false);
        // Clears the tilt-line variant too, so one call turns off both tilt-shift forms.
        cameraController.setTiltLineEnabled(false);
    }

    final void disableVignette() {
        settingStates.set(5, "vignette_off");
        glRender.setVignetteEnabled(false);
        exposureSeekBar.setVisibility(View.GONE);
        // Refreshes the filter list so it shows vignette as off.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Noise reduction cannot run with night, HDR or tilt shift, so each is turned off before the
     * filter is swapped.
     */
    public final void enableReduction() {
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
        cameraController.render.setFilter(new ReductionFilter(MiApplication.getInstance()));
        resetPanelState();
        if (effectApplyButton != null) {
            effectApplyButton.setVisibility(View.INVISIBLE);
        }
        resetEffects();
        bottomPanel.setVisibility(View.INVISIBLE);
    }

    public final void disableReduction() {
        effectsEnabled = false;
        settingStates.set(7, "reduction_off");
        cameraController.render.setFilter(new NormalFilter(MiApplication.getInstance()));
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
                if (aspectRatio > 1.9) {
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
            hideSettingsPanel();
        }
        aspectButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        effectApplyButton.setVisibility(View.INVISIBLE);
        nightBar.setVisibility(View.GONE);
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
        cancelControlsTimer();
        cancelControlsTimer();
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
            nightBar.setVisibility(View.VISIBLE);
        } else {
            nightBar.setVisibility(View.GONE);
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
        CameraParams cameraParams = cameraController.cameraParams;
        if (openTorch) {
            this.flashButton.setImageResource(R.drawable.flash_icon_torch);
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
        cancelControlsTimer();
    }

    final void exitNightModeIfActive() {
        // isBusy is the flag that triggers turnOffNightMode here. Leaving it restores the collage
        // button and flash.
        if (isBusy) {
            turnOffNightMode(this);
            ratioButton.setVisibility(View.INVISIBLE);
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
                FilterAdapter.favoriteNames.clear();
                FilterAdapter.favoriteNames = this.pendingFilterNames;
                FilterAdapter.customFilterCount = FilterAdapter.favoriteNames.size();
            }
            if (this.savedFilterTypes != null && this.savedFilterTypes.size() > 0) {
                FilterAdapter.typeNames = this.savedFilterTypes;
                for (int i = 0; i < this.savedFilterTypes.size(); i++) {
                    // Each insert goes to index 2, so the saved order is reversed. Saved [A, B]
                    // puts B at 2 and A at 3. An unknown name makes valueOf throw, and a list
                    // shorter than 2 makes add throw. Either way the rest is skipped silently, and
                    // items already inserted stay.
                    filterList.add(2, FilterType.valueOf(this.savedFilterTypes.get(i)));
                }
            }
            filterAdapter.filterTypes = filterList;
            filterAdapter.notifyDataSetChanged();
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
            nightBar.setVisibility(View.VISIBLE);
        }
        ((FrameLayout) findViewById(R.id.hdr_frame_layout)).setVisibility(View.GONE);
        beautyButton.setSelected(false);
        beautyButton.setImageResource(R.drawable.mode_pre);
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
     * enableHdrButton reverses this.
     */
    private void disableHdrButton() {
        if (beautyButton.isSelected()) {
            resetPanelState();
        }
        hidePopup();
        beautyButton.setClickable(false);
        beautyButton.setImageResource(R.drawable.mode_55pre);
    }

    final void enableHdrButton() {
        beautyButton.setClickable(true);
        beautyButton.setImageResource(R.drawable.mode_pre);
    }

    final void hideExposureControls() {
        if (exitButton.isSelected()) {
            showEvControls();
        }
        // cameraParams must be non-null here.
        CameraParams.PreviewSize lockedExposureValue = cameraController.cameraParams.getLockedExposure();
        if (lockedExposureValue != null) {
            // The seek bar holds the negated locked exposure value. With no locked value, only a
            // toast appears and the bar keeps its progress.
            beautySeekBar.setProgress(-lockedExposureValue.index);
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
        hdrButton.setImageResource(R.drawable.hdr_normal);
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
        cameraController.resetExposure();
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
        // isRecording marks an active recording. The end broadcast goes out before the renderer
        // stops.
        if (isRecording) {
            LocalBroadcastManager.getInstance(MiMainActivity.this).sendBroadcast(new Intent("end_record_video"));
            glRender.stopRecording();
            isRecording = false;
            // The stop icon is used only on screens wider than 1.8.
            if (aspectRatio > 1.8) {
                takePhotoButton.setImageResource(R.drawable.ic_video_stop);
            } else {
                takePhotoButton.setImageResource(R.drawable.ic_ok);
            }
            floatingCameraButton.setImageResource(R.drawable.ic_ok);
            // Recording locks the mode menu, so stopping unlocks it.
            enableHdrButton();
        }
    }

    final void startVideoRecording() {
        if (ClickGuard.isBlocked(AppUtils.getAppPackageName())) {
            return;
        }
        // Needs at least 10 MB free.
        if (MiMainActivity.sStorageSpace < 10) {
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
            if (!isRecording && !MiApplication.longPressRecording) {
                long delayMs = getCountdownDelay();
                if (delayMs != 0) {
                    panelTimerState = 1;
                    // lastActionTime holds when the countdown ends. A 3000 ms delay gives now +
                    // 3000.
                    lastActionTime = System.currentTimeMillis() + delayMs;
                    timer.schedule(panelTask = new PendingActionTask(), delayMs);
                    // The seconds left show on screen until then.
                    countdownValue = (int) (delayMs / 1000L);
                    countdownText.setText("" + countdownValue);
                    countdownText.setVisibility(View.VISIBLE);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                    return;
                }
            }
            runPendingAction();
        } else {
            requestMicrophonePermission();
        }
    }

    public boolean captureRequested;

    RelativeLayout controlPanel;

    RecyclerView localEffectRecycler, onlineEffectRecycler;

    int beautyLevel;

    private FrameLayout filterPanel;

    FrameLayout dimOverlay;

    boolean ignoreUpdate;


    /**
     * Default 2 gives the 500 ms collage countdown.
     */
    int burstMode = 2;

    /**
     * The overlay takes the preview's margins and size, so the flash covers only the preview area.
     */
    public final void flashContentOverlay() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setBackgroundColor(0x80000000);
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) glContainer.getLayoutParams();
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

    final class PrimaryMessageTask extends TimerTask {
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

    final class ExposureParam extends TimerTask {
        private ExposureParam() {
        }

        ExposureParam(byte marker) {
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
                        hintTimerState = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class FocusParam extends TimerTask {
        private FocusParam() {
        }

        FocusParam(byte marker) {
            this();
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

    final class ColorParam extends TimerTask {
        private ColorParam() {
        }

        ColorParam(byte marker) {
            this();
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

    final class IsoParam extends TimerTask {
        private IsoParam() {
        }

        IsoParam(byte marker) {
            this();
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

    final class ParamRefresh extends TimerTask {
        private ParamRefresh() {
        }

        ParamRefresh(byte marker) {
            this();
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

    /**
     * Resets panelTimerState first. With a mode other than 0 and no capture running, a collage
     * shot uses burstMode 0 (immediate) or 1, 2, 3 (125, 500, 2000 ms countdown); any other
     * burstMode does nothing. Without collage mode the session is finished. While capturing, a
     * press starts or stops video, keyed on isRecording.
     */
    private void runPendingAction() {
        int successState = 0;

        try {
            panelTimerState = successState;
            if (ShootingModeIndicator.getMode() != 0) {
                if (!isCapturing) {
                    captureRequested = true;
                    if (collageMode) {
                        if (burstMode == 0) {
                            glRender.runOnRenderThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // Runs on the render thread: flush, read back the frame, then
                                    // apply effects to the read bitmap.
                                    glRender.prepareCapture();
                                    Bitmap rawFrame = glRender.readPixels();
                                    Bitmap processedFrame = glRender.processCapture(rawFrame);
                                    CameraParams params = cameraController.cameraParams;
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
                                    // the captured frame is still handed to collageController.
                                    collageController.onCaptured(processedFrame);
                                }
                            });
                            return;
                        }
                        if (burstMode == 3) {
                            collageController.startCountdown(2000L);
                            return;
                        }
                        if (burstMode == 2) {
                            collageController.startCountdown(500L);
                            return;
                        }
                        if (burstMode == 1) {
                            collageController.startCountdown(125L);
                            return;
                        }
                    } else {
                        finishCaptureSession();
                        return;
                    }
                } else {
                    if (isRecording) {
                        isRecording = false;
                        if (cameraController != null) {
                            cameraController.stopRecording();
                            enableHdrButton();
                        }
                        if (takePhotoButton != null) {
                            if (aspectRatio > 1.8) {
                                takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
                            } else {
                                takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
                            }
                        }
                        if (floatingCameraButton != null) {
                            floatingCameraButton.setImageResource(R.drawable.shutter_video_idle);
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
                    if (!canRecord) {
                        showToast(getString(R.string.toast_cannot_record));
                        return;
                    }
                    isRecording = true;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8) {
                            takePhotoButton.setImageResource(R.drawable.shutter_recording_tall);
                        } else {
                            takePhotoButton.setImageResource(R.drawable.shutter_recording);
                        }
                    }
                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.shutter_recording);
                    }
                    if (glRender != null) {
                        // The callback is set before startRecording so the saved result reaches
                        // it. A null path is ignored.
                        glRender.saveCallback = new AssetUnzipper.ImageSaveCallback() {
                            @Override
                            public final void onSaved(final String savedPath) {
                                if (savedPath != null) {
                                    // new Handler() binds to the looper of the thread that calls
                                    // onSaved. Extraction then waits 500 ms and runs off the UI
                                    // thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            videoSaved = true;
                                            new Thread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    AssetUnzipper.addToMediaStore(getApplicationContext(), savedPath);
                                                    loadLatestThumbnail();
                                                }
                                            }).start();
                                        }
                                    }, 500L);
                                }
                            }
                        };
                    }
                    if (cameraController != null) {
                        cameraController.startRecording();
                        disableHdrButton();
                        return;
                    }
                }
                return;
            }
            // Photo mode: a press toggles hold-to-record video
            if (!MiApplication.shortVideoMode || collageMode) {
                // The press-and-hold path below runs only in short-video mode and outside collage mode.
                return;
            }
            if (ignoreUpdate) {
                if (MiApplication.longPressRecording) {
                    MiApplication.longPressRecording = false;
                    if (takePhotoButton != null) {
                        if (aspectRatio > 1.8) {
                            takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
                        } else {
                            takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
                        }
                    }
                    // A stop that comes 1.2 s to 10 s after lastResumeTime ends the recording at
                    // once. Any other elapsed time waits until 1.9 s after lastResumeTime. For
                    // example, 700 ms elapsed gives a 1200 ms delay.
                    if (System.currentTimeMillis() - lastResumeTime >= 1200L
                            && System.currentTimeMillis() - lastResumeTime <= 10000L) {
                        cancelTimers();
                        resetCountdownProgress();
                        if (cameraController != null) {
                            cameraController.stopRecording();
                            enableHdrButton();
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                resetCaptureState();
                                cancelTimers();
                                resetCountdownProgress();
                                if (cameraController != null) {
                                    cameraController.stopRecording();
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
                Toaster.makeText(this, this.getResources().getString(R.string.toast_camera_error)).show();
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
            final CameraParams params = cameraController.cameraParams;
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
                                    if (params.isReady) {
                                        try {
                                            // Undoes the minValue shift, so progress 12 in a -12
                                            // to 12 range sets exposure 0.
                                            params.setExposure(range.minValue + progress);
                                        } catch (RuntimeException e) {
                                            try {
                                                Toaster.makeText(MiMainActivity.this, MiMainActivity.this.getResources().getString(R.string.toast_param_error)).show();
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
                                if (!glRender.isFrontCamera) {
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
     * Clears panelTimerState and takes the picture. The filter panel and screen brightness are
     * restored only with the front camera's flash.
     */
    final void finishCaptureSession() {
        panelTimerState = 0;
        if (cameraController != null) {
            CameraParams params = cameraController.cameraParams;
            if (params != null) {
                if (glRender != null && glRender.isFrontCamera && MiApplication.frontFlashOn) {
                    filterPanel.setVisibility(View.VISIBLE);
                    resetScreenBrightness();
                }
                glRender.saveCallback = photoSaveCallback;
                params.takePicture();
            }
        }
    }

    // The saved still is added to the media provider, then shown for review and as the gallery
    // thumbnail.
    final AssetUnzipper.ImageSaveCallback photoSaveCallback = new AssetUnzipper.ImageSaveCallback() {
        @Override
        public final void onSaved(final String path) {
            if (path != null) {
                AssetUnzipper.addToMediaStore(getApplicationContext(), path);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        showReviewPicture(path);
                        loadLatestThumbnail();
                    }
                });
            }
        }
    };

    private long getCountdownDelay() {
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
     * dualMode makes repeat calls no-ops until hideBottomBar clears it.
     */
    final void openBottomPanel() {
        if (!dualMode) {
            cancelToast();
            hideTimerLabel();
            cancelControlsTimer();
            colorTempLayout.setVisibility(View.INVISIBLE);
            previewContainer.setVisibility(View.VISIBLE);
            previewContainer.animate().setDuration(250L).translationY(0.0f);
            dualMode = true;
            if (aspectButton.isSelected()) {
                findViewById(R.id.seekBar).setVisibility(View.INVISIBLE);
            }
            aspectButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
            effectApplyButton.setVisibility(View.INVISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
            ratioButton.setVisibility(View.INVISIBLE);
            if (glRender != null && glRender.isFrontCamera && cameraSwitchButton != null && cameraSwitchButton.isSelected()) {
                beautySeekBar.setVisibility(View.INVISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                beautyIconLow.setVisibility(View.INVISIBLE);
                beautyIconHigh.setVisibility(View.INVISIBLE);
            }
            float controlsTranslationY;
            // Offset bands by aspectRatio are above 2.05, (1.9, 2.05], (1.8, 1.9], (1.6, 1.8],
            // (1.52, 1.6] and the rest, so a ratio of exactly 1.9 takes the 1.8 band. Negative
            // values move the controls up.
            if (effectScroll == null || effectScroll.getVisibility() != View.VISIBLE) {
                if (aspectRatio > 2.05) {
                    if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.notchPresent) {
                        controlsTranslationY = -SizeUtils.dp2px(167.0F);
                    } else {
                        controlsTranslationY = -SizeUtils.dp2px(157.0F);
                    }
                } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                    if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.notchPresent) {
                        controlsTranslationY = -SizeUtils.dp2px(157.0F);
                    } else {
                        controlsTranslationY = -SizeUtils.dp2px(147.0F);
                    }
                } else if (aspectRatio > 1.8) {
                    if (ScreenUtil.notchPresent) {
                        controlsTranslationY = -SizeUtils.dp2px(158.0F);
                    } else {
                        controlsTranslationY = -SizeUtils.dp2px(112.0F);
                    }
                } else if (aspectRatio > 1.6) {
                    controlsTranslationY = -SizeUtils.dp2px(167.0F);
                } else if (aspectRatio > 1.52) {
                    controlsTranslationY = -SizeUtils.dp2px(175.0F);
                } else {
                    controlsTranslationY = -SizeUtils.dp2px(185.0F);
                }
            } else if (aspectRatio > 2.05) {
                if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.notchPresent) {
                    controlsTranslationY = -SizeUtils.dp2px(247.0F);
                } else {
                    controlsTranslationY = -SizeUtils.dp2px(237.0F);
                }
            } else if (aspectRatio > 1.9 && aspectRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(MiMainActivity.this) && ScreenUtil.notchPresent) {
                    controlsTranslationY = -SizeUtils.dp2px(237.0F);
                } else {
                    controlsTranslationY = -SizeUtils.dp2px(227.0F);
                }
            } else if (aspectRatio > 1.8) {
                if (ScreenUtil.notchPresent) {
                    controlsTranslationY = -SizeUtils.dp2px(238.0F);
                } else {
                    controlsTranslationY = -SizeUtils.dp2px(192.0F);
                }
            } else if (aspectRatio > 1.6) {
                controlsTranslationY = -SizeUtils.dp2px(247.0F);
            } else if (aspectRatio > 1.52) {
                controlsTranslationY = -SizeUtils.dp2px(255.0F);
            } else {
                controlsTranslationY = -SizeUtils.dp2px(265.0F);
            }
            // Cancels the running move so the new one starts from the current position. The
            // listener set on the animator stays for later animations, so each panel direction
            // sets its own.
            takePhotoButton.animate().cancel();
            takePhotoButton.animate().setListener(panelOpenListener).translationY(controlsTranslationY)
                    .scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
            takePhotoButton.setExpanded(false);
            progressBar.animate().setListener(panelOpenListener).translationY(controlsTranslationY)
                    .scaleX(0.9f).scaleY(0.9f).setDuration(250L).start();
            statusText.animate().translationY(controlsTranslationY).setDuration(250L).start();
            if (albumButton.getVisibility() == View.VISIBLE) {
                // When the album button shows, the avatar goes 50 dp higher. Duration 0 makes it
                // jump rather than animate.
                avatarView.animate().translationY(controlsTranslationY - DensityUtil.dpToPx(MiMainActivity.this, 50.f)).setDuration(0L).start();
            } else {
                avatarView.animate().translationY(controlsTranslationY).setDuration(0L).start();
            }
            findViewById(R.id.scroll_layout).animate().translationY(controlsTranslationY).setDuration(0L).start();
            findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only while dualMode is set, and restores what openBottomPanel hid.
     */
    final void hideBottomBar() {
        if (dualMode) {
            if (isBadgeTimerActive()) {
                cancelHideBadge();
            }
            // The colour temperature row comes back only with the switch button not selected and
            // in a mode other than 4.
            if (colorTempLayout != null && !cameraSwitchButton.isSelected() && ShootingModeIndicator.getMode() != 4) {
                colorTempLayout.setVisibility(View.VISIBLE);
            }
            previewContainer.animate().setDuration(250L).translationY(ScreenUtil.getNavigationBarHeight());
            previewContainer.setVisibility(View.GONE);
            dualMode = false;
            if (aspectButton.isSelected()) {
                findViewById(R.id.seekBar).setVisibility(View.VISIBLE);
            }
            // Panorama mode shows the aspect button; other modes show the beauty button.
            if (isPanoramaMode()) {
                aspectButton.setVisibility(View.VISIBLE);
            } else {
                beautyButton.setVisibility(View.VISIBLE);
            }
            if (glRender != null && glRender.isFrontCamera && cameraSwitchButton != null && cameraSwitchButton.isSelected()) {
                beautySeekBar.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.INVISIBLE);
                beautyIconLow.setVisibility(View.VISIBLE);
                beautyIconHigh.setVisibility(View.VISIBLE);
            }
            filterToggleButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
            if (effectsEnabled || isPanoramaMode()) {
                effectApplyButton.setVisibility(View.INVISIBLE);
            } else {
                effectApplyButton.setVisibility(View.VISIBLE);
            }
            avatarView.setVisibility(View.VISIBLE);
            if (collageMode && ratioButton != null) {
                ratioButton.setVisibility(View.VISIBLE);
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
            stampAdapter.notifyDataSetChanged();
            findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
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
                } catch (Exception e) {
                }
                // Cleared and refreshed even when the database work failed, since that exception
                // is swallowed.
                isPortraitReady = false;
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    public MainUiLayout controller;

    public boolean dualMode = false;

    public boolean isSwitching = false;

    // Shifts the bottom bar by the margin difference, depending on the screen aspect ratio
    final void alignBottomBar() {
        // The shift is not applied in dual mode; the bar keeps whatever translation it already
        // has.
        if (!dualMode) {
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) findViewById(R.id.preview_surface).getLayoutParams();
            RelativeLayout.LayoutParams glowSpotParams = (RelativeLayout.LayoutParams) findViewById(R.id.glow_spot).getLayoutParams();
            // The shift is minus the gap between the glow_spot and preview_surface top margins,
            // minus an amount built from 61, 60, 68 or 52. The ratio bands are: above 2.05, above
            // 1.9 up to 2.05, above 1.8 up to 1.9, and 1.8 or less. For margins of 300 and 100,
            // the base shift is -200 before that amount is subtracted. The notch settings only
            // change the result in the two bands above 1.9. Between 1.8 and 1.9 both arms use 68.
            float shift = MiMainActivity.aspectRatio > 2.05
                    ? ScreenUtil.checkNotch(this) ? ScreenUtil.notchPresent ? -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(61.0F) : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(60.0F)
                    : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(61.0F)
                    : (MiMainActivity.aspectRatio > 1.9 && MiMainActivity.aspectRatio <= 2.05 ? ScreenUtil.checkNotch(this) ? ScreenUtil.notchPresent ? -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(61.0F) : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(60.0F) : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(61.0F) :

                            MiMainActivity.aspectRatio > 1.8 ? ScreenUtil.notchPresent ? -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(68.0F) : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(68.0F) : -(glowSpotParams.topMargin - previewParams.topMargin) - SizeUtils.dp2px(52.0F));
            // A duration of 0 applies the translation at once, with no visible animation.
            findViewById(R.id.bottom_navigation).animate().translationY(shift).setDuration(0).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions are ignored so the rest of pausing still runs.
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception ignored) {
        }
        MobclickAgent.onPageEnd("OppoCameraMainActivity");
        MobclickAgent.onPause(this);
        stopSleepTimer(this);

        // Release the preview, pending downloads and the stored filter favourites shortly after pausing
        this.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                releaseResources();
                try {
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                } catch (Exception ignored) {
                }
                if (cameraController != null) {
                    GlEssentialController glController = cameraController;
                    // Mark the controller paused first, then pause the surface.
                    glController.paused = true;
                    if (glController.surfaceView != null) {
                        glController.surfaceView.onPause();
                    }
                    if (glController.render != null) {
                        GLRender render = glController.render;
                        // The encoder is stopped and released only if it reports having started.
                        if (render.videoRecorder.isRecording) {
                            render.videoRecorder.stopRecording();
                            render.videoRecorder.release();
                        }
                    }
                    if (glController.canvasView != null) {
                        CoolCanvasView canvasView = glController.canvasView;
                        // Removing the pending draw runnable stops the canvas redraw cycle while
                        // paused.
                        canvasView.handler.removeCallbacks(canvasView.drawRunnable);
                    }
                }
                // Each timer is cancelled only when it is active.
                if (isBadgeTimerActive()) {
                    cancelHideBadge();
                }
                if (isControlsTimerActive()) {
                    cancelControlsTimer();
                }
                if (isOverlayTimerActive()) {
                    cancelOverlayTask();
                }
                if (exitButton != null && exitButton.isSelected()) {
                    showEvControls();
                }
                if (beautyButton != null && beautyButton.isSelected()) {
                    resetPanelState();
                }

                hidePopup();

                // A recording is stopped only when both flags are set.
                if (isCapturing && isRecording) {
                    stopVideoRecording();
                }

                if (MiMainActivity.this.onlineEffectAdapter != null) {
                    OnlineEffectAdapter controller = MiMainActivity.this.onlineEffectAdapter;
                    // Key index and tag index differ here: loop index 0 reads "50109_12" but
                    // cancels tag 0. The tags are plain indices used by every adapter's loop, so
                    // cancelTag(i) cancels any OkGo request carrying that tag.
                    for (int i = 0, length = controller.items.length; i < length; i++) {
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(controller.context).getString("50109_" + String.valueOf(i + 12), null);
                        // A missing entry and a "downloading" entry both end up null with their
                        // tag cancelled. Any other stored value is left as it is.
                        if (downloadState == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString("50109_" + String.valueOf(i + 12), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (downloadState != null && downloadState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString("50109_" + String.valueOf(i + 12), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (controller.dialog != null && controller.dialog.isShowing()) {
                        controller.dialog.dismiss();
                    }
                    // The adapter's own downloader is cancelled even when no entry matched.
                    controller.downloader.cancelAll();
                }
                if (MiMainActivity.this.glassesEffectAdapter != null) {
                    GlassesEffectAdapter glassesEffectAdapter = MiMainActivity.this.glassesEffectAdapter;
                    int count = OnlineEffectStore.glassesEffectCount;
                    // Below 20, five extra keys are scanned. With a total of 12, keys glasses_1
                    // through glasses_17 are checked. At 20 or more, exactly the total is checked.
                    if (OnlineEffectStore.glassesEffectCount < 20) {
                        count = OnlineEffectStore.glassesEffectCount + 5;
                    }

                    // Tag i matches key number i + 1, so "glasses_1" pairs with tag 0.
                    for (int i = 0; i < count; i++) {
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(glassesEffectAdapter.context).getString("glasses_" + String.valueOf(i + 1), null);
                        if (downloadState == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(glassesEffectAdapter.context).edit().putString("glasses_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (downloadState != null && downloadState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(glassesEffectAdapter.context).edit().putString("glasses_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (glassesEffectAdapter.dialog != null && glassesEffectAdapter.dialog.isShowing()) {
                        glassesEffectAdapter.dialog.dismiss();
                    }
                    glassesEffectAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.sceneEffectAdapter != null) {
                    SceneEffectAdapter sceneEffectAdapter = MiMainActivity.this.sceneEffectAdapter;
                    // Scans exactly sceneTotal keys, scenes_1 upward, with no extra margin.
                    for (int i = 0; i < OnlineEffectStore.sceneEffectCount; i++) {
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(sceneEffectAdapter.context).getString("scenes_" + String.valueOf(i + 1), null);
                        if (downloadState == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(sceneEffectAdapter.context).edit().putString("scenes_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (downloadState != null && downloadState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(sceneEffectAdapter.context).edit().putString("scenes_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (sceneEffectAdapter.dialog != null && sceneEffectAdapter.dialog.isShowing()) {
                        sceneEffectAdapter.dialog.dismiss();
                    }
                    sceneEffectAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.frameEffectAdapter != null) {
                    FrameEffectAdapter frameEffectAdapter = MiMainActivity.this.frameEffectAdapter;
                    int count = OnlineEffectStore.frameEffectCount;
                    // Same five-key margin as the effect adapter, applied to the "frame_" keys.
                    if (OnlineEffectStore.frameEffectCount < 20) {
                        count = OnlineEffectStore.frameEffectCount + 5;
                    }

                    for (int i = 0; i < count; i++) {
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(frameEffectAdapter.context).getString("frame_" + String.valueOf(i + 1), null);
                        if (downloadState == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(frameEffectAdapter.context).edit().putString("frame_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (downloadState != null && downloadState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(frameEffectAdapter.context).edit().putString("frame_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (frameEffectAdapter.dialog != null && frameEffectAdapter.dialog.isShowing()) {
                        frameEffectAdapter.dialog.dismiss();
                    }
                    frameEffectAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.newEffectAdapter != null) {
                    NewEffectAdapter newEffectAdapter = MiMainActivity.this.newEffectAdapter;
                    int count = OnlineEffectStore.newEffectCount;
                    // Per-key cleanup runs only when the adapter's key list length equals
                    // frameTotal. If it does not, the dialog and downloader below are still
                    // handled.
                    if (newEffectAdapter.keys.size() == count) {
                        for (int i = 0; i < count; i++) {
                            String frameKey = newEffectAdapter.keys.get(i);
                            String downloadState = PreferenceManager.getDefaultSharedPreferences(newEffectAdapter.context).getString(frameKey, null);
                            if (downloadState == null) {
                                // Cancel download
                                PreferenceManager.getDefaultSharedPreferences(newEffectAdapter.context).edit().putString(frameKey, null).apply();
                                OkGo.getInstance().cancelTag(i);
                            } else if (downloadState != null && downloadState.equals("downloading")) {
                                PreferenceManager.getDefaultSharedPreferences(newEffectAdapter.context).edit().putString(frameKey, null).apply();
                                OkGo.getInstance().cancelTag(i);
                            }
                        }
                    }
                    if (newEffectAdapter.dialog != null && newEffectAdapter.dialog.isShowing()) {
                        newEffectAdapter.dialog.dismiss();
                    }
                    newEffectAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.summerEffectAdapter != null) {
                    SummerEffectAdapter summerEffectAdapter = MiMainActivity.this.summerEffectAdapter;
                    // Scans exactly summerTotal keys, summer_1 upward.
                    int count = OnlineEffectStore.summerEffectCount;


                    for (int i = 0; i < count; i++) {
                        String downloadState = PreferenceManager.getDefaultSharedPreferences(summerEffectAdapter.context).getString("summer_" + String.valueOf(i + 1), null);
                        if (downloadState == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(summerEffectAdapter.context).edit().putString("summer_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (downloadState != null && downloadState.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(summerEffectAdapter.context).edit().putString("summer_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }

                    if (summerEffectAdapter.dialog != null && summerEffectAdapter.dialog.isShowing()) {
                        summerEffectAdapter.dialog.dismiss();
                    }
                    summerEffectAdapter.downloader.cancelAll();
                }

                if (categoryAdapter != null) {
                    CategoryAdapter categoryAdapter = MiMainActivity.this.categoryAdapter;

                    // Only positions 8 and 9 carry a download state. With fewer than 10 labels, no
                    // key is touched.
                    for (int i = 0, length = categoryAdapter.labels.length; i < length; i++) {
                        if (i == 8) {
                            // Emoji
                            String downloadState = PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).getString("emojis", null);
                            if (downloadState == null) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("emojis", null).apply();
                            } else if (downloadState != null && downloadState.equals("downloading")) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("emojis", null).apply();
                            }
                        } else if (i == 9) {
                            // Others
                            String downloadState = PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).getString("other", null);
                            if (downloadState == null) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("other", null).apply();
                            } else if (downloadState != null && downloadState.equals("downloading")) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("other", null).apply();
                            }
                        }
                    }
                    if (categoryAdapter.dialog != null && categoryAdapter.dialog.isShowing()) {
                        categoryAdapter.dialog.dismiss();
                    }
                    categoryAdapter.downloader.cancelAll();
                }

                try {
                    // The table is dropped and recreated on every pause, so its contents always
                    // mirror the in-memory lists. The lists are copied in only when both are
                    // non-empty; otherwise the table is left empty.
                    if (FilterAdapter.favoriteNames != null && FilterAdapter.favoriteNames.size() > 0 && FilterAdapter.typeNames != null && FilterAdapter.typeNames.size() > 0) {
                        FilterDbHelper dbHelper = FilterDbHelper.getInstance(MiMainActivity.this);
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS filter_table");
                        sqLiteDatabase.execSQL("CREATE TABLE filter_table " + "(filter_type_name varchar(20) , " + "filter_favorite_name" + " varchar(20));");
                        int size = FilterAdapter.favoriteNames.size();
                        // typeNames is read at the same index as favoriteNames, so it must hold at
                        // least as many entries. If it is shorter, the loop throws, the catch
                        // swallows it, and the rows inserted so far stay in the table.
                        for (int i = 0; i < size; i++) {
                            ContentValues values = new ContentValues();
                            String filter_favorite_name = FilterAdapter.favoriteNames.get(i);
                            values.put("filter_favorite_name", filter_favorite_name);
                            String filter_type_name = FilterAdapter.typeNames.get(i);
                            values.put("filter_type_name", filter_type_name);
                            sqLiteDatabase.insert("filter_table", null, values);
                        }
                    } else {
                        FilterDbHelper dbHelper = FilterDbHelper.getInstance(MiMainActivity.this);
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS filter_table");
                        sqLiteDatabase.execSQL("CREATE TABLE filter_table " + "(filter_type_name varchar(20) , " + "filter_favorite_name" + " varchar(20));");
                    }

                } catch (Exception e) {
                }


                // Effect icons are reset last, after all downloads and dialogs have been cleared.
                resetEffectIcons();
            }
        }, 200);
        pendingCapture = false;
        pendingSave = false;
    }

    final class SceneParams extends TimerTask {

        SceneParams() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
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

    final class ColorParams extends TimerTask {

        ColorParams() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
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

    public static boolean isPaused = false;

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

    ImageButton optionButton;



    ImageView zoomIcon;

    boolean isLensZoomVisible;

    ImageButton settingsButton2;

    DownloadEffectAdapter downloadEffectAdapter;

    FilterType currentFilter = FilterType.NONE;

    OnlineEffect currentOnlineEffect = null;

    ArrayList<String> downloadedPaths = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A registration failure is swallowed, so resume carries on without sensor events.
            this.sensorManager.registerListener(this, this.gravitySensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
        }
        MobclickAgent.onPageStart("OppoCameraMainActivity");
        MobclickAgent.onResume(this);
        // Sleep mode watches for inactivity while the camera is in front.
        startSleepTimer(this);
        // Camera and UI restoration run on the UI thread 200 ms after onResume, not inside it.
        // Every field below is read at that later moment.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (MiMainActivity.this.orientationListener != null) {
                        MiMainActivity.this.orientationListener.enable();
                    }
                } catch (Exception e) {
                }
                if (MiMainActivity.this.cameraController != null) {
                    GlEssentialController cameraController = MiMainActivity.this.cameraController;
                    cameraController.paused = false;
                    if (cameraController.surfaceView != null) {
                        cameraController.surfaceView.onResume();
                    }
                    if (cameraController.render != null) {
                        GLRender render = cameraController.render;
                        // An already open preview is stopped and released before open(), so the
                        // camera is opened afresh with the current front or rear choice.
                        if (render.cameraPreview.isOpen) {
                            render.cameraPreview.stop();
                            render.cameraPreview.release();
                        }
                        render.cameraPreview.setFrontCamera(render.isFrontCamera);
                        render.cameraPreview.open();
                        // The third startPreview argument is false for the front camera and true
                        // for the rear one.
                        if (render.isFrontCamera) {
                            render.startPreview(render.cameraPreview.cameraIndex, render.isFrontCamera, false);
                        } else {
                            render.startPreview(render.cameraPreview.cameraIndex, render.isFrontCamera, true);
                        }
                        // previewPaused is cleared, and the show broadcast is sent, only after the
                        // preview has been restarted.
                        render.previewPaused = false;
                        LocalBroadcastManager.getInstance(MiApplication.getInstance()).sendBroadcast(new Intent("show_camera_preview"));
                    }
                    // The pending resume action runs last, once the preview is back.
                    if (cameraController.resumeTask != null) {
                        cameraController.resumeTask.action.run();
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
                        MiMainActivity.this.zoomIcon.setVisibility(View.VISIBLE);
                    }
                }
                MiMainActivity.restoreBeautyState(MiMainActivity.this);
                MiMainActivity.restoreFilterState(MiMainActivity.this);
                MiMainActivity.this.updateZoomLensVisibility();
                // This is a one-shot flag. The pending video mode is applied once and the flag is
                // cleared, so a later resume does not apply it again. If neither video nor short-video
                // is set, the flag stays set for a later resume.
                if (MiApplication.applyVideoModeOnResume && (MiApplication.videoMode || MiApplication.shortVideoMode)) {
                    MiMainActivity.applyPendingVideoMode(MiMainActivity.this);
                    MiApplication.applyVideoModeOnResume = false;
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
            File effectDir = new File(EffectFileUtil.getDownloadDir());
            if (effectDir.exists() && effectDir.isDirectory()) {
                File[] effectFiles = effectDir.listFiles();
                if (effectFiles != null && effectFiles.length > 0) {
                    for (int i = 0; i < effectFiles.length; i++) {
                        this.downloadedPaths.add(effectFiles[i].getName());
                    }
                }
            }
            // Pad the list with placeholders up to 20 entries
            if (this.downloadedPaths.size() < 20) {
                // Example: three downloaded files give 1 + 3 = 4 entries, so 16 placeholders are
                // added for 20 in total. With 19 or more files nothing is added, and the list can
                // grow past 20.
                int remaining = 20 - this.downloadedPaths.size();
                for (int i = 0; i < remaining; i++) {
                    this.downloadedPaths.add("null");
                }
            }
            this.downloadEffectAdapter.setData(this.downloadedPaths);
            // Any exception while matching is swallowed. The new data stays set and the selection
            // is left however far the code got.
            try {
                int size = this.downloadedPaths.size();
                if (size > 0) {
                    // An entry counts as a match when it contains the current online effect's name
                    // as a substring. A null current effect never matches.
                    boolean matched = false;
                    for (int i = 0; i < size; i++) {
                        if (this.currentOnlineEffect != null && this.downloadedPaths.get(i).contains(this.currentOnlineEffect.name)) {
                            matched = true;
                        }
                    }
                    // With no match, the bottom panel is clicked and all six adapters drop their
                    // selection, so no effect stays highlighted once its file is gone.
                    if (!matched) {
                        this.bottomPanel.performClick();
                        this.glassesEffectAdapter.clearSelection();
                        this.sceneEffectAdapter.clearSelection();
                        this.frameEffectAdapter.clearSelection();
                        this.newEffectAdapter.clearSelection();
                        this.summerEffectAdapter.clearSelection();
                        this.downloadEffectAdapter.clearSelection();
                        return;
                    }
                    // On a match the first matching index is selected. When several names contain
                    // the same text, the earliest in listing order wins.
                    for (int i = 0; i < size; i++) {
                        if (this.currentOnlineEffect != null && this.downloadedPaths.get(i).contains(this.currentOnlineEffect.name)) {
                            this.downloadEffectAdapter.setSelection(i);
                            return;
                        }
                    }
                    return;
                }
                this.bottomPanel.performClick();
                this.glassesEffectAdapter.clearSelection();
                this.sceneEffectAdapter.clearSelection();
                this.frameEffectAdapter.clearSelection();
                this.newEffectAdapter.clearSelection();
                this.summerEffectAdapter.clearSelection();
                this.downloadEffectAdapter.clearSelection();
            } catch (Exception e) {
            }
        } else {
            // With the camera not enabled, the selection is cleared before the list is rebuilt,
            // and no entry is reselected afterwards.
            try {
                this.downloadEffectAdapter.clearSelection();
                this.downloadedPaths.clear();
                this.downloadedPaths.add("delete");
                File effectDir = new File(EffectFileUtil.getDownloadDir());
                if (effectDir.exists() && effectDir.isDirectory()) {
                    File[] effectFiles = effectDir.listFiles();
                    if (effectFiles.length > 0) {
                        for (int i = 0; i < effectFiles.length; i++) {
                            this.downloadedPaths.add(effectFiles[i].getName());
                        }
                    }
                }
                if (this.downloadedPaths.size() < 20) {
                    int remaining = 20 - this.downloadedPaths.size();
                    for (int i = 0; i < remaining; i++) {
                        this.downloadedPaths.add("null");
                    }
                }
                this.downloadEffectAdapter.setData(this.downloadedPaths);
            } catch (Exception e) {
            }
        }
    }

    final void refreshVideoSizeIcons() {
        // Only shooting modes 0 and 1 update the size icons. Any other mode leaves them untouched.
        if (ShootingModeIndicator.getMode() == 1 || ShootingModeIndicator.getMode() == 0) {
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
                        this.modeButton.setImageResource(R.drawable.video_size_badge_fhd);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_selected);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.fhdLabel.setTextColor(-256);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (frontVideoSize.equals("video_size_1_1")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_1x1);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_selected);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(-256);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (frontVideoSize.equals("video_size_hd")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_hd);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_selected);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(-256);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (frontVideoSize.equals("video_size_vga")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_vga);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_selected);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(-256);
                        return;
                    } else {
                        return;
                    }
                } else {
                    this.modeButton.setImageResource(R.drawable.video_size_badge_vga);
                    this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                    this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                    this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                    this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_selected);
                    this.fhdLabel.setTextColor(Color.WHITE);
                    this.oneToOneLabel.setTextColor(Color.WHITE);
                    this.hdLabel.setTextColor(Color.WHITE);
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
                        this.modeButton.setImageResource(R.drawable.video_size_badge_uhd);
                        this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_selected);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.uhdLabel.setTextColor(-256);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (rearVideoSize.equals("video_size_fhd")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_fhd);
                        this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_normal);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_selected);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.uhdLabel.setTextColor(Color.WHITE);
                        this.fhdLabel.setTextColor(-256);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (rearVideoSize.equals("video_size_1_1")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_1x1);
                        this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_normal);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_selected);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.uhdLabel.setTextColor(Color.WHITE);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(-256);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (rearVideoSize.equals("video_size_hd")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_hd);
                        this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_normal);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_selected);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_normal);
                        this.uhdLabel.setTextColor(Color.WHITE);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(-256);
                        this.vgaLabel.setTextColor(Color.WHITE);
                        return;
                    } else if (rearVideoSize.equals("video_size_vga")) {
                        this.modeButton.setImageResource(R.drawable.video_size_badge_vga);
                        this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_normal);
                        this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                        this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                        this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                        this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_selected);
                        this.uhdLabel.setTextColor(Color.WHITE);
                        this.fhdLabel.setTextColor(Color.WHITE);
                        this.oneToOneLabel.setTextColor(Color.WHITE);
                        this.hdLabel.setTextColor(Color.WHITE);
                        this.vgaLabel.setTextColor(-256);
                        return;
                    } else {
                        return;
                    }
                } else {
                    this.modeButton.setImageResource(R.drawable.video_size_badge_vga);
                    this.sizeIconTop.setImageResource(R.drawable.video_size_uhd_normal);
                    this.sizeIconSecond.setImageResource(R.drawable.video_size_fhd_normal);
                    this.sizeIconFourth.setImageResource(R.drawable.video_size_1x1_normal);
                    this.sizeIconThird.setImageResource(R.drawable.video_size_hd_normal);
                    this.sizeIconFifth.setImageResource(R.drawable.video_size_vga_selected);
                    this.uhdLabel.setTextColor(Color.WHITE);
                    this.fhdLabel.setTextColor(Color.WHITE);
                    this.oneToOneLabel.setTextColor(Color.WHITE);
                    this.hdLabel.setTextColor(Color.WHITE);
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

    // A lens choice zooms the camera to 2x and shows "2x"; the next tap goes back to 1x.
    final void switchLens(ImageView choice) {
        boolean tele = !choice.isSelected();
        cameraController.cameraEngine.setZoomRatio((tele ? 2f : 1f) - cameraController.getZoomValue());
        choice.setSelected(tele);
        choice.setImageResource(tele ? R.drawable.cam_lens_2x : R.drawable.cam_lens_1x);
    }

    final void updateZoomLensVisibility() {
        // Modes 4 and 5, and dual mode, hide colorTempLayout with INVISIBLE, which keeps its space
        // in the layout. It is shown again only outside dual mode and while the camera switch
        // button is not selected.
        if (ShootingModeIndicator.getMode() == 4 || ShootingModeIndicator.getMode() == 5 || this.dualMode) {
            if (this.colorTempLayout != null) {
                this.colorTempLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.colorTempLayout != null && !this.dualMode && !this.cameraSwitchButton.isSelected()) {
            this.colorTempLayout.setVisibility(View.VISIBLE);
        }
        // The zoom layouts follow this preference, which defaults to on. With the front camera,
        // secondaryChoiceLayout is shown and primaryChoiceLayout is gone; with the rear camera it is the
        // reverse. With the preference off, both are gone.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (this.glRender.isFrontCamera) {
                if (this.primaryChoiceLayout != null) {
                    this.primaryChoiceLayout.setVisibility(View.GONE);
                }
                if (this.secondaryChoiceLayout != null) {
                    this.secondaryChoiceLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.primaryChoiceLayout != null) {
                this.primaryChoiceLayout.setVisibility(View.VISIBLE);
            }
            if (this.secondaryChoiceLayout != null) {
                this.secondaryChoiceLayout.setVisibility(View.GONE);
            }
        } else {
            if (this.primaryChoiceLayout != null) {
                this.primaryChoiceLayout.setVisibility(View.GONE);
            }
            if (this.secondaryChoiceLayout != null) {
                this.secondaryChoiceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on focus loss as well as on gain. Every MiOnePixelActivity found in this
        // iteration is finished with no transition animation, and the finish broadcast is sent as
        // well.
        Iterator it = Utils.getActivityList().iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity.getClass().equals(MiOnePixelActivity.class)) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_onepixel_activity"));
        if (!hasFocus) {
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
                                MiMainActivity.this.hintOverlay.setVisibility(View.GONE);
                            }
                        }, 250);
                    } else {
                        MiMainActivity.this.hintOverlay.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MiMainActivity.this.hintOverlay.setVisibility(View.GONE);
                            }
                        }, 750);
                    }
                }
                if (ScreenUtil.notchPresent && Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setNavBarColor(MiMainActivity.this, MiMainActivity.this.getResources().getColor(R.color.camera_bg));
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
            if (cameraController != null && cameraController.supportsFlashMode(flashMode)) {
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
                        if (MiMainActivity.this.cameraController != null && MiMainActivity.this.cameraController.supportsFlashMode(MiMainActivity.this.flashMode)) {
                            CameraParams cameraSettings = MiMainActivity.this.cameraController.cameraParams;
                            if (cameraSettings != null) {
                                cameraSettings.setFlashMode(MiMainActivity.this.flashMode);
                            }
                        }
                    }
                }, 700);
            }
        } catch (Exception e) {
        }

    }

    int layoutMode;


    boolean busyFlag;

    private Toaster toast;

    AnimatorSet barSlideOutSet;

    AnimatorSet barSlideInSet;

    AnimatorSet focusAnimator2;

    AnimatorSet flashAnimator2;

    AnimatorSet panelShowAnimator;

    AnimatorSet menuAnimator;

    AnimatorSet bottomShowAnimator;

    AnimatorSet bottomHideAnimator;

    LocalEffect currentLocalEffect = null;

    LocalEffect currentCollageLayout = null;

    private double zoomLevelUp = 0.0;

    private double zoomLevelDown = 0.0;

    int faceLevel = 1;

    boolean flagFS = true;

    boolean flagFT = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        // The recording is stopped before stopPreview so the recorder is not left running with no
        // frames arriving. The references below are then dropped so the engine, controller and
        // views stop holding the activity.
        if (cameraController != null) {
            GLRender render = cameraController.render;
            if (render.videoRecorder != null && render.videoRecorder.isRecording) {
                render.videoRecorder.stopRecording();
            }
            cameraController.stopPreview();
            GlEssentialController controller = cameraController;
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
        previewEffect = null;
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
        faceliftTabSelected = false;
        enlargeTabSelected = false;
        busyFlag = false;
        MiApplication.videoMode = false;
        MiApplication.shortVideoMode = false;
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
        focusRegionR = 0.0F;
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
    private void showToast(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Toaster.makeText(MiMainActivity.this, text).show();
                    return;
                } catch (Exception e) {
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
    void applyFilterParam(LocalEffect effect) {
        if (!effect.id.equals("none")) {
            currentLocalEffect = effect;
        }
        currentOnlineEffect = null;
        currentFacePreset = null;
        EffectChangeSource filter = createFilter(effect.type, EffectFileUtil.getLocalEffectDir() + "/" + effect.folder);
        filter.setListener(this);
        // The new effect is installed only while a preview exists; otherwise it is built and
        // dropped. When previewHolder is set, cameraHelper must be non-null too.
        if (previewHolder != null) {
            previewEffect = filter;
            previewEffect.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(previewEffect);
        }
        // Only the upper bound is enforced. A level of 7 is sent as 5, and values of 5 or below
        // pass unchanged.
        if (faceLevel > 5) {
            faceLevel = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(faceLevel);
        }
    }

    /**
     * Recording this selection clears the local, online and collage selections, so at most one of
     * them is set afterwards.
     */
    private void applyFacePreset(FacePreset preset) {
        currentFacePreset = preset;
        currentLocalEffect = null;
        currentOnlineEffect = null;
        currentCollageLayout = null;
        EffectChangeSource filter = createFilter(preset.type, EffectFileUtil.getLocalEffectDir() + "/" + preset.folder);
        filter.setListener(this);
        if (previewHolder != null) {
            previewEffect = filter;
            previewEffect.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(previewEffect);
        }
        if (faceLevel > 5) {
            faceLevel = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(faceLevel);
        }
    }

    /**
     * Online effects are read from the online effect directory. The other two apply methods use
     * the local one.
     */
    private void applyEffectParam(OnlineEffect effect) {
        currentOnlineEffect = effect;
        currentLocalEffect = null;
        currentFacePreset = null;
        currentCollageLayout = null;
        EffectChangeSource filter = createFilter(effect.type, EffectFileUtil.getDownloadDir() + "/" + effect.folder);
        filter.setListener(this);
        if (previewHolder != null) {
            previewEffect = filter;
            previewEffect.setOrientation(cameraHelper.getOrientation());
            previewHolder.setEffect(previewEffect);
        }
        if (faceLevel > 5) {
            faceLevel = 5;
        }
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(faceLevel);
        }
    }

    // Builds the effect for the given type from the files in the effect folder; falls back to the plain effect on errors.
    static EffectChangeSource createFilter(int type, String folder) {
        // The wrapper starts with PassThroughEffect and gets its real effect only after all its files
        // are parsed. A read or parse failure therefore returns a wrapper still holding
        // PassThroughEffect. A negative type, or any type above 6, also returns it unchanged.
        EffectChangeSource effect = new NoOpEffect();
        effect.setEffect(new PassThroughEffect());
        if (type < 0) {
            return effect;
        }
        try {
            if (type == 0) {
                // Types 0 and 2 need both params.txt and glsl in the folder. Types 1 and 4 need
                // only params.txt.
                ShaderParams shaderParams = EffectParser.parseShaderParams(StreamUtil.readText(new FileInputStream(new File(folder, "params.txt"))));
                shaderParams.shader = StreamUtil.readText(new FileInputStream(new File(folder, "glsl")));
                effect.setEffect(new ShaderEffect(folder, shaderParams));
                return effect;
            }
            if (type == 1) {
                FilterParams filterParams = EffectParser.parseFilterParams(StreamUtil.readText(new FileInputStream(new File(folder, "params.txt"))));
                effect.setEffect(new FilterEffect(folder, filterParams));
                return effect;
            }
            if (type == 2) {
                LutParams lutParams = EffectParser.parseLutParams(StreamUtil.readText(new FileInputStream(new File(folder, "params.txt"))));
                lutParams.shader = StreamUtil.readText(new FileInputStream(new File(folder, "glsl")));
                effect.setEffect(new LutEffect(folder, lutParams));
                return effect;
            }
            if (type == 3) {
                // Type 3 is the one case that returns a BeautyEffect itself instead of the
                // wrapper. Its parser also receives the folder path.
                BeautyParams beautyParams = EffectParser.parseBeautyParams(folder, StreamUtil.readText(new FileInputStream(new File(folder, "params.txt"))));
                effect = new BeautyEffect(folder, beautyParams);
                effect.setEffect(new PassThroughEffect());
                return effect;
            }
            if (type == 4) {
                CollageParams collageParams = EffectParser.parseCollageParams(StreamUtil.readText(new FileInputStream(new File(folder, "params.txt"))));
                effect.setEffect(new CollageEffect(folder, collageParams));
                return effect;
            }
            // Types 5 and 6 read no files, so they cannot fail.
            if (type == 5) {
                effect.setEffect(new IdentityLutEffect());
                return effect;
            }
            if (type == 6) {
                effect.setEffect(new EmptyLutEffect());
                return effect;
            }
        } catch (IOException | JSONException e) {
            return effect;
        }
        return effect;
    }

    @Override
    public final void onFaceStateChanged(int level, String faceMode) {
        // The level is stored and sent without the cap of 5. The cap is applied the next time an
        // effect is chosen.
        faceLevel = level;
        if ((previewHolder != null) && (previewHolder.renderer != null)) {
            previewHolder.renderer.setFaceState(faceLevel);
        }
        // Only the two exact strings change sceneEffectActive. Null or any other text leaves it as it
        // is.
        if (faceMode != null) {
            if (faceMode.equals("no_need_face")) {
                MiApplication.sceneEffectActive = true;
            } else if (faceMode.equals("need_face")) {
                MiApplication.sceneEffectActive = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String volumeAction = null;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the preference fragment is shown, Back gets the default handling and none of
            // the steps below run.
            if (getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT") != null) {
                return super.onKeyDown(keyCode, event);
            }
            // Each press closes one layer at a time: first the panel, then the popup, then the
            // beauty selection. A press that closes a layer never exits.
            View panel = findViewById(R.id.pannel);
            // In dual mode Back never leaves the activity and never shows the exit hint. It only
            // closes a panel.
            if (dualMode) {
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                    return true;
                }
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.GONE);
                    return true;
                }
                if (beautyButton.isSelected()) {
                    resetPanelState();
                } else {
                    hideBottomBar();
                }
            }
            else {
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                    return true;
                }
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.GONE);
                    return true;
                }
                if (beautyButton.isSelected()) {
                    resetPanelState();
                } else if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    // First back press: show the exit hint; a second one within two seconds exits
                    cancelControlsTimer();
                    hideTimerLabel();
                    lastBackPressTime = System.currentTimeMillis();
                    int screenHeight = ScreenUtil.getScreenHeight();
                    toast = Toaster.makeText(this, "");
                    toast.setView(View.inflate(this, R.layout.exit_layout, null));
                    toast.setDuration(0);
                    // Ratios above 1.9 (for example 2.0) count as tall screens and get a larger
                    // base offset, 38 instead of 28. Mode 5 with the extra panel showing uses 80
                    // on either kind of screen.
                    if (aspectRatio > 1.9D) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.shared_bottom_bar_container).getLayoutParams();
                        if (ShootingModeIndicator.getMode() == 5) {
                            if (touchFrame.getVisibility() == View.VISIBLE) {
                                // The y offset is measured from the bottom edge: screen height
                                // minus the bar's top margin, plus the extra amount. This keeps the
                                // hint just above the bottom bar.
                                toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(80.0F));
                            } else {
                                toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(38.0F));
                            }
                        } else {
                            toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(38.0F));
                        }
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.shared_bottom_bar_container).getLayoutParams();
                        if (ShootingModeIndicator.getMode() == 5) {
                            if (touchFrame.getVisibility() == View.VISIBLE) {
                                toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(80.0F));
                            } else {
                                toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(28.0F));
                            }
                        } else {
                            toast.setGravity(Gravity.BOTTOM, 0, screenHeight - layoutParams.topMargin + SizeUtils.dp2px(28.0F));
                        }
                    }
                    // Without window focus the hint would not be seen, so the activity finishes at
                    // once instead.
                    if (hasWindowFocus()) {
                        toast.show();
                    } else {
                        finish();
                        ActivityUtils.finishAllActivities();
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
                    if (ShootingModeIndicator.getMode() == 3) {
                        if (isPaused) {
                            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            editor.putBoolean("is_ratio_fs_when_exit_app", true);
                            editor.apply();
                        }
                    }
                    editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putInt("indicator_select_index_when_finish", ShootingModeIndicator.getMode());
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
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeAction = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (volumeAction != null) {
                if (volumeAction.equals("volume_take_pictures")) {
                    startVideoRecording();
                }
                else if (volumeAction.equals("volume_record_video")) {
                    startVideoRecording();
                }
                else if (volumeAction.equals("volume_zoom")) {
                    // Each press moves the zoom by 0.01 and resets the opposite counter. Three
                    // Down presses give -0.03; a following Up press then sends 0.01, not -0.02.
                    zoomLevelDown -= 0.01D;
                    zoomLevelUp = 0.0D;
                    cameraController.cameraEngine.setZoomRatio(zoomLevelDown);
                    showTransientText("x " + SettingLabels.formatZoom(cameraController.getZoomValue()));
                }
                else  if (volumeAction.equals("volume_system_volume")) {
                    try {
                        // If the system refuses the change, a hint is shown instead, and a failure
                        // to show that hint is ignored.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException refused) {
                        try {
                            Toaster.makeText(this, getResources().getString(R.string.volume_enable_notification)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeAction = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_volume", "volume_take_pictures");
            if (volumeAction != null) {
                if (volumeAction.equals("volume_take_pictures")) {
                    startVideoRecording();
                }
                else if (volumeAction.equals("volume_record_video")) {
                    startVideoRecording();
                }
                else if (volumeAction.equals("volume_zoom")) {
                    zoomLevelUp += 0.01D;
                    zoomLevelDown = 0.0D;
                    cameraController.cameraEngine.setZoomRatio(zoomLevelUp);
                    showTransientText("x " + SettingLabels.formatZoom(cameraController.getZoomValue()));
                }
                else  if (volumeAction.equals("volume_system_volume")) {
                    try {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } catch (SecurityException refused) {
                        try {
                            Toaster.makeText(this, getResources().getString(R.string.volume_enable_notification)).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * toast is only set by the exit-hint path, so before the first hint this does nothing.
     */
    final void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static float zoomMin;

    public static float zoomMax;

    public long captureTime;

    ImageButton filterToggleButton;

    private TextView timerLabelText;

    private LocalEffectAdapter localEffectAdapter;

    int selectedOptionIndex;

    boolean camera2Enabled;

    TimerTask badgeTask;

    // Tab panel containers



    private TimerTask controlsTask;


    CustomViewPager pager;

    String currentFilterName;

    FilterType lookupFilterType;

    private ImageView beautySkinIcon;

    private TextView beautySkinLabel;

    public ImageButton captureButton;

    public boolean isSaving = false;

    boolean recheckRequired = true;

    public boolean effectActive = false;

    boolean filterActive = false;

    private final Timer controlsTimer = new Timer();

    boolean thumbnailPending = false;

    boolean overlayEnabled = true;

    boolean skinTabSelected = true;

    boolean toneTabSelected = false;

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
            protected final Bitmap doInBackground(Void... params) {
                return loadThumbnail();
            }

            @Override
            protected final void onPostExecute(Bitmap bitmap) {
                if (cameraUtils != null) {
                    // pendingResult is cleared whether or not a bitmap was produced, and the
                    // saving indicator is stopped on both branches.
                    cameraUtils.pendingResult = null;
                }
                if (bitmap != null) {
                    showCapturedThumbnail(bitmap);
                    setSavingIndicator(false);
                } else {
                    MiMainActivity.resetThumbnail(MiMainActivity.this);
                    setSavingIndicator(false);
                }
                MiMainActivity.this.avatarView.setEnabled(true);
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
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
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
        if (!(glRender == null || !glRender.isFrontCamera || !MiApplication.frontFlashOn)) {
            filterPanel.setVisibility(View.GONE);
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
        // The delay before burstRunnable runs is 100 ms when a watermark, stickers, beauty, a
        // filter or an effect is in use, and 350 ms otherwise.
        if (isBurstMode) {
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
    public final void showReviewPicture(String path) {
        boolean reviewEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "preference_review_pictures", false);
        // The review screen opens only when review is enabled or collage mode is on, no burst is
        // running, a capture was requested, and the third-party photo preference is off.
        if (!(!reviewEnabled && !collageMode || isBurstMode || !captureRequested)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "deal_with_third_party_camera_photo", false)) {
            Intent intent = new Intent(this, MiShowPictureActivity.class);
            intent.putExtra("saved_image_file", path);
            intent.putExtra("saved_image_rotation", controller.orientation);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
    public final void setSavingIndicator(final boolean saving) {
        // Posted to the UI thread so it can be called from the AsyncTask or timer threads.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CircleImageView thumbnailView = findViewById(R.id.parent_matrix);
                if (saving) {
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
            if (!glRender.isFrontCamera) {
                recheckRequired = true;
                if (effectActive || filterActive) {
                    applyBeautyForMode(10005);
                    return;
                } else {
                    applyBeautyForMode(10003);
                    return;
                }
            }
            if (Build.VERSION.SDK_INT < 21 && MiApplication.getTotalMemoryMb() < 2048L) {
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
    public final void applyBeautyForMode(int mode) {
        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(this);
        int level = 0;
        int rearLevel = preferences.getInt("preference_rear_beauty_level", 0);
        int frontLevel = preferences.getInt("preference_front_beauty_level", 3);
        // Worked mapping. 10001 and 10003 read the rear level (default 0). 10002 reads the front
        // level (default 3). 10004 gives 3 only on the front camera, else 0. 10005 and any other
        // code give 0. So the rear camera with a filter or effect active always ends with beauty
        // off.
        switch (mode) {
            case 10001:
            case 10003:
                level = rearLevel;
                break;
            case 10002:
                level = frontLevel;
                break;
            case 10004:
                if (glRender != null && glRender.isFrontCamera) {
                    level = 3;
                }
                break;
            default:
                break;
        }
        setBeautyLevel(level);
    }

    /*
     * BEAUTY LEVEL
     * ============
     *
     * Sets the beauty filter intensity level (0 = off).
     * Updates the GL render and saves the preference for the current camera.
     */
    public final void setBeautyLevel(int level) {
        skinTabSelected = true;
        toneTabSelected = false;
        enlargeTabSelected = false;
        faceliftTabSelected = false;
        // Level 0 hides the settings button only when no filter or effect still needs it.
        if (level == 0) {
            beautyActive = false;
            if (beautyButton != null) {
                beautyButton.setImageResource(R.drawable.beauty_button_off);
            }
            if (!(filterActive || effectActive || settingsButton == null)) {
                settingsButton.setVisibility(View.INVISIBLE);
            }
            this.beautyLevel = 0;
            if (skinTabSelected) {
                // beautySkinIcon and beautySkinLabel are not null-checked, so they must be bound
                // before any beauty level is set.
                beautySkinIcon.setImageResource(R.drawable.beauty_smooth_selected);
                beautySkinLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            } else {
                beautySkinIcon.setImageResource(R.drawable.beauty_smooth_normal);
                beautySkinLabel.setTextColor(Color.WHITE);
            }
        } else {
            beautyActive = true;
            if (beautyButton != null) {
                beautyButton.setImageResource(R.drawable.beauty_button_on);
            }
            if (settingsButton != null) {
                settingsButton.setVisibility(View.VISIBLE);
            }
            resetHdrIcon();
            this.beautyLevel = level;
            if (skinTabSelected) {
                beautySkinIcon.setImageResource(R.drawable.beauty_smooth_selected);
                beautySkinLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            }
        }
        refreshBeautyIcons();
        // Every level change returns the pager to its first page.
        pager.setCurrentItem(0);
        // The level is written to the preference of the camera now in use, which is the same key
        // applyBeautyForMode reads back. Without a glRender, neither the render nor the preference
        // is updated.
        if (glRender != null) {
            glRender.setBeautyLevel(this, level);
            if (glRender.isFrontCamera) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                        "preference_front_beauty_level", level).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(
                        "preference_rear_beauty_level", level).apply();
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
        // The selection is set to position 1, not 0.
        filterAdapter.selectedPosition = 1;
        filterAdapter.notifyDataSetChanged();
        // glRender is used without a null check here, so it must exist before a filter is reset.
        glRender.setFilter(FilterType.NONE);
        filterActive = false;
        filterToggleButton.setImageResource(R.drawable.filter_toggle_off);
        currentFilterName = null;
        lookupFilterType = null;
    }

    /*
     * RESET EFFECTS
     * =============
     *
     * Resets every effect adapter and switches back to the passthrough effect.
     */
    public final void resetEffects() {
        localEffectAdapter.clearSelection();
        onlineEffectAdapter.clearSelection();
        glassesEffectAdapter.clearSelection();
        sceneEffectAdapter.clearSelection();
        frameEffectAdapter.clearSelection();
        newEffectAdapter.clearSelection();
        summerEffectAdapter.clearSelection();
        downloadEffectAdapter.clearSelection();
        // A "passthrough" effect with id -1 replaces whatever effect was applied.
        LocalEffect localEffect = new LocalEffect(
                "none",
                -1,
                "none",
                "passthrough"
        );
        applyFilterParam(localEffect);
        effectActive = false;
        effectApplyButton.setImageResource(R.drawable.effect_apply_off);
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
        beautyButton.setImageResource(R.drawable.beauty_button_off);
        settingsButton.setVisibility(View.INVISIBLE);
        glassesEffectAdapter.clearSelection();
        sceneEffectAdapter.clearSelection();
        frameEffectAdapter.clearSelection();
        newEffectAdapter.clearSelection();
        summerEffectAdapter.clearSelection();
        downloadEffectAdapter.clearSelection();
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
            countdownHandler.removeMessages(1);
            countdownText.setVisibility(View.GONE);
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
        indexMap.put("flash_on", R.drawable.flash_icon_on);
        indexMap.put("flash_auto", R.drawable.flash_icon_auto);
        indexMap.put("flash_off", R.drawable.flash_icon_off);
        indexMap.put("flash_torch", R.drawable.flash_icon_torch);
        return indexMap;
    }

    /*
     * RESET PANEL TWO
     * ===============
     *
     * Hides the scene tab's list and resets the tab's icon and label.
     */
    public final void resetPanelTwo() {
        sceneTab.setSelected(false);
        sceneTabIcon.setImageResource(R.drawable.pro_tab2_normal_b);
        sceneRecyclerView.setVisibility(View.INVISIBLE);
        sceneLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    /*
     * RESET PANEL THREE
     * =================
     *
     * Hides the colour tab's list and resets the tab's icon and label.
     */
    public final void resetPanelThree() {
        colorTabButton.setSelected(false);
        colorTabIcon.setImageResource(R.drawable.pro_tab3_normal_b);
        colorRecyclerView.setVisibility(View.INVISIBLE);
        colorLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    /*
     * GET ASPECT RATIO
     * ================
     *
     * Parses a dimension string ("width height") and returns the
     * aspect ratio classification: "fs" (fullscreen), "4x3", or "1x1".
     */
    public static String getScreenType(String size) {
        // Example: "4000 3000" gives 1.333 and "4x3", "1920 1080" gives 1.778 and "fs", and "1440
        // 1440" gives "1x1". With fewer than two parts the result is "4x3".
        String[] split = size.split(" ");
        if (split.length < 2) {
            return "4x3";
        }
        // A non-numeric part throws NumberFormatException. A zero second part gives an infinite or
        // NaN ratio, which falls through to "fs".
        int width = Integer.valueOf(split[0]);
        int height = Integer.valueOf(split[1]);
        double ratio = (double) width / (double) height;
        // 1.3333333730697632 is the float value of 4/3 widened to double; the 0.05 tolerance makes
        // the exact digits irrelevant.
        return Math.abs(ratio - 1.0d) < 0.05d ? "1x1" : Math.abs(ratio - 1.3333333730697632d) < 0.05d ? "4x3" : "fs";
    }

    /*
     * GET VIDEO ASPECT RATIO
     * ======================
     *
     * Maps a video size preference value to its dimensions and returns
     * the same classification as getScreenType().
     */
    public static String videoSizeToRatio(String videoSize) {
        // Results: uhd, fhd and hd all give "fs" (about 1.778); video_size_1_1 gives "1x1"; VGA
        // and any unknown value give "4x3" (640/480). Null gives "fs".
        if (videoSize != null) {
            int height = 1440;
            int width;
            if (videoSize.equals("video_size_uhd")) {
                height = 2160;
                width = 3840;
            } else if (videoSize.equals("video_size_fhd")) {
                height = 1080;
                width = 1920;
            } else if (videoSize.equals("video_size_1_1")) {
                width = 1440;
            } else if (videoSize.equals("video_size_hd")) {
                height = 720;
                width = 1280;
            } else {
                // Any other value is treated as VGA
                videoSize.equals("video_size_vga");
                width = 640;
                height = 480;
            }
            double ratio = (double) width / (double) height;
            return Math.abs(ratio - 1.0d) < 0.05d ? "1x1" : Math.abs(ratio - 1.3333333730697632d) < 0.05d ? "4x3" : "fs";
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
                            Animation loadAnimation = AnimationUtils.loadAnimation(MiMainActivity.this, R.anim.badge_hide);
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
                                    avatarView.setVisibility(View.INVISIBLE);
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
        // The badge appears only in dual mode, only after a capture request or a saved video, and
        // only when picture review is off.
        boolean badgeWanted = dualMode && (captureRequested || videoSaved);
        boolean reviewEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false);
        if (badgeWanted && !reviewEnabled) {
            videoSaved = false;
            avatarView.setVisibility(View.VISIBLE);
            avatarView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.badge_show));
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
    private void scheduleHideControls(long delay) {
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
                            MiMainActivity.this.controlsTimerState = 0;
                            if (beautySeekBar != null) {
                                beautySeekBar.setVisibility(View.INVISIBLE);
                                beautyIconLow.setVisibility(View.INVISIBLE);
                                beautyIconHigh.setVisibility(View.INVISIBLE);
                            }
                            if (exitButton != null) {
                                exitButton.setVisibility(View.INVISIBLE);
                            }
                            // The colour temperature layout returns only outside dual mode and
                            // while the flash button is not selected.
                            if (colorTempLayout != null && !dualMode && !flashButton.isSelected()) {
                                colorTempLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
        // The delay must be non-negative; Timer.schedule throws on a negative value.
        controlsTimer.schedule(controlsTask = new HideControlsTask(), delay);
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
            beautySeekBar.setVisibility(View.INVISIBLE);
            beautyIconLow.setVisibility(View.INVISIBLE);
            beautyIconHigh.setVisibility(View.INVISIBLE);
            exitButton.isSelected();
            exitButton.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * OVERLAY HIDE TIMER
     * ==================
     *
     * Checks whether the overlay timer is currently active.
     */
    public final boolean isOverlayTimerActive() {
        return hintTimerState == 1;
    }

    /*
     * OVERLAY HIDE TIMER
     * ==================
     *
     * Schedules the given task to run after 3 seconds, cancelling
     * any previously scheduled one first.
     */
    public final void schedulePanelTask(TimerTask timerTask) {
        // Only one overlay task is kept: a pending one is cancelled before the new one replaces it
        // in hintTask.
        if (isOverlayTimerActive()) {
            cancelOverlayTask();
        }
        hintTimerState = 1;
        Timer timer = hintTimer;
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
            hintTimerState = 0;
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
        ((RelativeLayout) findViewById(R.id.tip_layout)).setVisibility(View.INVISIBLE);
        nightBar.setVisibility(View.GONE);
        controller.layoutBelowTopBar();
        beautyButton.setVisibility(View.VISIBLE);
        filterToggleButton.setVisibility(View.VISIBLE);
        effectApplyButton.setVisibility(View.VISIBLE);
        // On the front camera the flash is reset to off and made clickable again, and
        // frontFlashMode returns to its default.
        if (!(glRender == null || !glRender.isFrontCamera)) {
            flashButton.setClickable(true);
            flashButton.setImageResource(R.drawable.flash_icon_off);
            frontFlashMode = "front_flash_off";
        }
        resetBottomPanels();
        // The front beauty level is restored from its preference (default 3) after the panels
        // collapse; on the rear camera the level is left unchanged.
        if (glRender != null && glRender.isFrontCamera) {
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
        return ((RelativeLayout) findViewById(R.id.tip_layout)).getVisibility() == View.VISIBLE;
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
        hintText.setVisibility(View.INVISIBLE);
        zoomIcon.setVisibility(View.INVISIBLE);
        touchFrame.setVisibility(View.INVISIBLE);
    }

    /*
     * RESET PANEL ONE
     * ===============
     *
     * Hides the ISO tab's list and resets the tab's icon and label.
     */
    public final void resetPanelOne() {
        isoTabButton.setSelected(false);
        isoTabIcon.setImageResource(R.drawable.pro_tab1_normal_b);
        isoRecyclerView.setVisibility(View.INVISIBLE);
        isoLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    public static float zoomScale;

    public static float gravityX;

    public static float gravityY;

    public static float gravityZ;

    public boolean capturing;


    RecyclerView menuRecyclerView;

    LinearLayout tabTwoPanel;




    boolean topBarShown;

    boolean bottomPanelOpen;

    boolean bottomBarShown;

    boolean bottomBarHidden;

    AnimatorSet squareRestoreAnimator;

    private ImageView toneIcon;

    private ImageView beautyLiftIcon;

    private ImageView bigEyesIcon;

    private TextView toneLabel;

    private TextView faceliftLabel;

    private TextView bigEyesLabel;

    public ImageButton cancelButton;

    LocalEffect currentEffect = null;

    /**
     * Both flags start true, so the first ratio change takes the initial branches in
     * updateLayoutRatio.
     */
    boolean standardRatioShown = true;

    /**
     * Visibility 4 is INVISIBLE, so the hidden list keeps its place in the layout.
     */
    public final void deselectTabOne() {
        this.tabOneLayout.setSelected(false);
        this.tabOneIcon.setImageResource(R.drawable.pro_tab1_normal_a);
        this.wbRecyclerView.setVisibility(View.INVISIBLE);
        this.tabOneLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    /**
     * Besides the seek bar, the tab's panel is also hidden here.
     */
    public final void deselectTabTwo() {
        this.tabTwoLayout.setSelected(false);
        this.tabTwoIcon.setImageResource(R.drawable.pro_tab2_normal_a);
        this.intensitySeekBar.setVisibility(View.INVISIBLE);
        this.tabTwoPanel.setVisibility(View.INVISIBLE);
        this.tabTwoLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    public final void deselectTabThree() {
        this.tabThreeLayout.setSelected(false);
        this.tabThreeIcon.setImageResource(R.drawable.pro_tab3_normal_a);
        this.focusRecyclerView.setVisibility(View.INVISIBLE);
        this.tabThreeLabel.setTextColor(getResources().getColor(R.color.pro_tab_text_normal));
    }

    /**
     * Returns true when a running service has exactly the given class name. At most 1000 services
     * are looked at, and any exception yields false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(1000);
            if (serviceInfos.size() > 0) {
                int count = serviceInfos.size();
                for (int i = 0; i < count; i++) {
                    if (serviceInfos.get(i).service.getClassName().toString().equals(className)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * settingStates needs at least six entries for slot 5, and the tilt checks need seven. A null
     * entry throws.
     */
    public final boolean isVignetteOn() {
        return this.settingStates.get(5).equals("vignette_on");
    }

    public final boolean isTiltShiftOn() {
        return this.settingStates.get(6).equals("tilt_shift_on");
    }

    /**
     * Both tilt checks read slot 6, so at most one of them can be true.
     */
    public final boolean isTiltLineShift() {
        return this.settingStates.get(6).equals("tilt_line_shift");
    }

    /**
     * This is true only while the shooting mode is 4.
     */
    public static boolean isPanoramaMode() {
        return ShootingModeIndicator.getMode() == 4;
    }

    /**
     * This leaves collage mode: it hides the indicator, sets cameraController to mode 0 and restores
     * the layout button images. All of this is skipped when collageMode is already false.
     */
    public final void leaveCollageMode() {
        if (this.collageMode) {
            this.collageIndicator.setVisibility(View.GONE);
            this.collageMode = false;
            this.cameraController.setCollageMode(0);
            if (this.ratioButton != null) {
                this.ratioButton.setVisibility(View.INVISIBLE);
            }
            // The fragment or its view may be missing; the buttons are reset only when both exist.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.collage_fragment);
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    ImageButton collageModeButton = (ImageButton) view.findViewById(R.id.collage_cancel_button);
                    ImageButton layoutButton1 = (ImageButton) view.findViewById(R.id.collage_layout12_button);
                    ImageButton layoutButton2 = (ImageButton) view.findViewById(R.id.collage_layout21_button);
                    ImageButton layoutButton3 = (ImageButton) view.findViewById(R.id.collage_layout22_button);
                    ImageButton layoutButton4 = (ImageButton) view.findViewById(R.id.collage_layout13_button);
                    ImageButton layoutButton5 = (ImageButton) view.findViewById(R.id.collage_layout31_button);
                    ImageButton layoutButton6 = (ImageButton) view.findViewById(R.id.collage_layout33_button);
                    collageModeButton.setImageResource(R.drawable.collage_cancel_selected);
                    layoutButton1.setImageResource(R.drawable.collage_1x2_normal);
                    layoutButton2.setImageResource(R.drawable.collage_2x1_normal);
                    layoutButton3.setImageResource(R.drawable.collage_2x2_normal);
                    layoutButton4.setImageResource(R.drawable.collage_1x3_normal);
                    layoutButton5.setImageResource(R.drawable.collage_3x1_normal);
                    layoutButton6.setImageResource(R.drawable.collage_3x3_normal);
                }
            }
        }
        // Message 1 goes to mainHandler on every call, even when collage mode was not active. Any
        // exception here, such as a null handler, is swallowed.
        try {
            Message message = Message.obtain();
            message.what = 1;
            this.mainHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }

    /* Resizes the preview and the border panels for the "1x1", "4x3" or full-screen ratio. */
    private void updateLayoutRatio(String ratio) {
        // Square shooting mode keeps its own layout, so no ratio string changes any view while it
        // is set.
        if (ShootingModeIndicator.squareMode) {
            return;
        }
        final View topMask = findViewById(R.id.switch_group);
        final View bottomMask = findViewById(R.id.flash_group);
        final View previewBackground = findViewById(R.id.indicator_layout);
        final View btnLayout = findViewById(R.id.flash_button);
        final View matrixLayout = findViewById(R.id.parent_matrix);
        final View topPanel = findViewById(R.id.top_bar);
        final int topPanelHeight = topPanel.getHeight();
        final int width = ScreenUtil.getScreenWidth();
        final int height = ScreenUtil.getScreenHeight();
        final RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) this.previewContainer.getLayoutParams();
        final RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
        final RelativeLayout.LayoutParams bottomMaskParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
        previewBackground.getLayoutParams();
        // Any string other than "1x1" or "4x3" falls through to the full-screen layout below,
        // unknown ones included.
        if (ratio.equals("1x1")) {
            // A zero-length animation jumps straight to its end value, so the border snaps back to
            // translationY 0 wherever it was left.
            ObjectAnimator anim = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getHeight(), 0.0f);
            anim.setDuration(0L);
            anim.start();
            topPanel.setBackgroundColor(getResources().getColor(R.color.camera_bg));
            previewBackground.setBackgroundColor(getResources().getColor(R.color.camera_bg));
            topMask.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.VISIBLE);
            // Both flags start true, so the first switch to 1x1 slides both panels in from off
            // screen. After that they stay false until a 4x3 switch sets standardRatioShown again.
            if (this.standardRatioShown || this.bottomPanelReset) {
                this.bottomHideAnimator.cancel();
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY", -topMask.getHeight(), 0.0f);
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY", bottomMask.getHeight(), 0.0f);
                this.bottomHideAnimator.setDuration(100L);
                this.bottomHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Runs once the border panels have slid in, then places the square
                        // preview. The test compares twice the button row plus half the matrix row
                        // with the space left under a 4:3 preview and the top border. Example:
                        // width 1080, height 2340 and topPanelHeight 100 leave 2340 - 1440 - 100 = 800.
                        // With a button row of 300 and a matrix row of 200, (300 + 100) * 2 = 800
                        // is not less than 800, so the preview starts at (1440 - 1080) / 2 = 180
                        // rather than 280.
                        if ((btnLayout.getHeight() + matrixLayout.getHeight() / 2) * 2 < height - width * 4 / 3 - topPanelHeight) {
                            previewParams.topMargin = topPanelHeight + (width * 4 / 3 - width) / 2;
                            previewParams.height = width;
                        } else {
                            previewParams.topMargin = (width * 4 / 3 - width) / 2;
                            previewParams.height = width;
                        }
                        // The panels fill the gaps around the square. With a preview top of 180
                        // and a border 100 high, the top panel is 80 high. The bottom panel starts
                        // at 180 + 1080 = 1260 and runs to the bottom of the screen.
                        topMaskParams.topMargin = topPanel.getHeight();
                        topMaskParams.height = previewParams.topMargin - topMaskParams.topMargin;
                        bottomMaskParams.topMargin = previewParams.topMargin + width;
                        bottomMaskParams.height = ScreenUtil.getScreenHeight() - bottomMaskParams.topMargin;
                    }
                });
                this.bottomHideAnimator.play(topAnimator).with(bottomAnimator);
                this.bottomHideAnimator.start();
                this.standardRatioShown = false;
                this.bottomPanelReset = false;
            } else if (this.bottomPanelOpen || this.bottomBarHidden) {
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY", -(topMask.getHeight() + topPanelHeight), 0.0f);
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY", bottomMask.getHeight(), 0.0f);
                this.squareRestoreAnimator.setDuration(100L);
                this.squareRestoreAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if ((btnLayout.getHeight() + matrixLayout.getHeight() / 2) * 2 < height - width * 4 / 3 - topPanelHeight) {
                            previewParams.topMargin = topPanelHeight + (width * 4 / 3 - width) / 2;
                            previewParams.height = width;
                        } else {
                            previewParams.topMargin = (width * 4 / 3 - width) / 2;
                            previewParams.height = width;
                        }
                        topMaskParams.topMargin = topPanel.getHeight();
                        topMaskParams.height = previewParams.topMargin - topMaskParams.topMargin;
                        bottomMaskParams.topMargin = previewParams.topMargin + width;
                        bottomMaskParams.height = ScreenUtil.getScreenHeight() - bottomMaskParams.topMargin;
                    }
                });
                this.squareRestoreAnimator.play(topAnimator).with(bottomAnimator);
                this.squareRestoreAnimator.start();
                this.bottomPanelOpen = false;
                this.bottomBarHidden = false;
            }
            this.topBarShown = true;
            return;
        }
        if (ratio.equals("4x3")) {
            // The border snaps back just as in the 1x1 case.
            ObjectAnimator anim = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getHeight(), 0.0f);
            anim.setDuration(0L);
            anim.start();
            // Panels already hidden by full-screen are hidden at once. Panels shown by 1x1 slide
            // out in the next branch.
            if (this.bottomPanelOpen || this.bottomBarHidden) {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                // This is the same space test as in the square case. The 4:3 preview sits under
                // the top border only when the controls fit below it; otherwise it starts at the
                // screen top and the border takes the other colour. Width 1080 gives a preview
                // 1440 high. The product is divided after multiplying, so 1081 gives 4324 / 3 =
                // 1441.
                if ((btnLayout.getHeight() + (matrixLayout.getHeight() / 2)) * 2 < (height - ((width * 4) / 3)) - topPanelHeight) {
                    previewParams.topMargin = topPanelHeight;
                    previewParams.height = (width * 4) / 3;
                    previewBackground.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                    topPanel.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                } else {
                    previewParams.topMargin = 0;
                    previewParams.height = (width * 4) / 3;
                    topPanel.setBackgroundColor(getResources().getColor(R.color.top_bar_full_ratio));
                    previewBackground.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                }
                this.bottomPanelOpen = false;
                this.bottomBarHidden = false;
            } else if (this.topBarShown || this.bottomBarShown) {
                if ((btnLayout.getHeight() + (matrixLayout.getHeight() / 2)) * 2 < (height - ((width * 4) / 3)) - topPanelHeight) {
                    previewParams.topMargin = topPanelHeight;
                    previewParams.height = (width * 4) / 3;
                    previewBackground.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                    topPanel.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                } else {
                    previewParams.topMargin = 0;
                    previewParams.height = (width * 4) / 3;
                    topPanel.setBackgroundColor(getResources().getColor(R.color.top_bar_full_ratio));
                    previewBackground.setBackgroundColor(getResources().getColor(R.color.camera_bg));
                }
                this.menuAnimator.cancel();
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY", 0.0f, -topMask.getHeight());
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY", 0.0f, bottomMask.getHeight());
                this.menuAnimator.setDuration(100L);
                this.menuAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                    }
                });
                this.menuAnimator.play(topAnimator).with(bottomAnimator);
                this.menuAnimator.start();
                this.topBarShown = false;
                this.bottomBarShown = false;
            }
            // This marks the standard ratio, so the next 1x1 or full-screen switch takes its first
            // branch.
            this.standardRatioShown = true;
            return;
        }
        previewParams.topMargin = 0;
        if (ScreenUtil.hasNavigationBar(MiApplication.getInstance())) {
            if (ScreenUtil.notchPresent) {
                previewParams.height = height;
                // The c.a call is made only on API 21 and later.
                if (Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setNavBarColor(this, getResources().getColor(R.color.camera_bg));
                }
            } else {
                // The height is extended only when the device has a navigation bar and it is
                // showing.
                previewParams.height = height + BarUtils.getNavBarHeight();
            }
        } else {
            previewParams.height = height;
        }
        if (this.standardRatioShown || this.bottomPanelReset) {
            topMask.setVisibility(View.GONE);
            bottomMask.setVisibility(View.GONE);
            topPanel.setBackgroundColor(getResources().getColor(R.color.top_bar_full_ratio));
            previewBackground.setBackgroundColor(542724685);
            this.standardRatioShown = false;
            this.bottomPanelReset = false;
        } else if (this.topBarShown || this.bottomBarShown) {
            this.panelShowAnimator.cancel();
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY", 0.0f, -topMask.getHeight());
            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY", 0.0f, bottomMask.getHeight());
            this.panelShowAnimator.setDuration(100L);
            this.panelShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    topMask.setVisibility(View.GONE);
                    bottomMask.setVisibility(View.GONE);
                    topPanel.setBackgroundColor(MiMainActivity.this.getResources().getColor(R.color.top_bar_full_ratio));
                    previewBackground.setBackgroundColor(542724685);
                }
            });
            this.panelShowAnimator.play(topAnimator).with(bottomAnimator);
            this.panelShowAnimator.start();
            this.topBarShown = false;
            this.bottomBarShown = false;
        } else if (this.bottomPanelOpen || this.bottomBarHidden) {
            topMask.setVisibility(View.GONE);
            bottomMask.setVisibility(View.GONE);
            topPanel.setBackgroundColor(getResources().getColor(R.color.top_bar_full_ratio));
            previewBackground.setBackgroundColor(542724685);
            this.bottomPanelOpen = true;
            this.bottomBarHidden = false;
        }
        // This is set on every full-screen switch. The next 1x1 then takes the restore branch, and
        // the next 4x3 hides the panels at once instead of sliding them.
        this.bottomPanelOpen = true;
    }

    public final void startCollage(String layout) {
        try {
            // Receivers of this broadcast are asked to drop the scenes effect before the collage
            // starts.
            if (MiApplication.sceneEffectActive) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
            }
            if (this.effectApplyButton.isSelected()) {
                closeEffectPanel();
            }
            // This is set before the switch, so every collageMode check below passes and the mode
            // is always forwarded to cameraController.
            this.collageMode = true;
            // "1x2", "2x1", "2x2", "1x3", "3x1" and "3x3" map to 1 through 6 for both controllers.
            // Any other string changes neither controller but still shows the indicator. A null
            // layout throws here and the catch swallows it, with collageMode already true.
            switch (layout) {
                case "1x2":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(1);
                    }
                    this.collageController.setLayoutType(1);
                    break;
                case "2x1":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(2);
                    }
                    this.collageController.setLayoutType(2);
                    break;
                case "2x2":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(3);
                    }
                    this.collageController.setLayoutType(3);
                    break;
                case "1x3":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(4);
                    }
                    this.collageController.setLayoutType(4);
                    break;
                case "3x1":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(5);
                    }
                    this.collageController.setLayoutType(5);
                    break;
                case "3x3":
                    if (this.collageMode) {
                        this.cameraController.setCollageMode(6);
                    }
                    this.collageController.setLayoutType(6);
                    break;
                default:
                    break;
            }
            this.collageIndicator.setVisibility(View.VISIBLE);
            if (this.collageButton != null) {
                this.collageButton.setImageResource(R.drawable.flash_icon_disabled);
                // The button ignores taps for 700 ms so a quick second tap cannot start the
                // collage again. The runnable reads the field afresh in case it was cleared in the
                // meantime.
                this.collageButton.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (MiMainActivity.this.collageButton != null) {
                            MiMainActivity.this.collageButton.setClickable(true);
                        }
                    }
                }, 700L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * In mode 1 only the capture image is reset. In every other mode the capture and thumbnail
     * buttons are re-enabled. Each view is null-checked, so missing views are skipped.
     */
    public final void resetCaptureButtons() {
        if (ShootingModeIndicator.getMode() == 1) {
            if (this.captureButton != null) {
                this.captureButton.setImageResource(R.drawable.capture_button_mode1);
            }
        } else {
            if (this.captureButton != null) {
                this.captureButton.setEnabled(true);
            }
            if (this.avatarView != null) {
                this.avatarView.setEnabled(true);
            }
        }
        if (this.switchButton != null) {
            this.switchButton.setVisibility(View.VISIBLE);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
        if (this.modeButton != null) {
            this.modeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.expanded_menu:
                saveBeautyLevel(1);
                trackBeautyClick(1);
                return;
            case R.id.option_2_2:
                saveBeautyLevel(2);
                trackBeautyClick(2);
                return;
            case R.id.fill:
                saveBeautyLevel(3);
                trackBeautyClick(3);
                return;
            case R.id.option_4_2:
                saveBeautyLevel(4);
                trackBeautyClick(4);
                return;
            case R.id.option_5_2:
                saveBeautyLevel(5);
                trackBeautyClick(5);
                // break leaves the method just as the returns around it do.
                break;
            case R.id.filled:
                saveBeautyLevel(0);
                trackBeautyClick(0);
                return;
            default:
                switch (id) {
                    case R.id.filter_label:
                        saveBeautyLevel(1);
                        trackBeautyClick(1);
                        return;
                    case R.id.filter_subtitle:
                        saveBeautyLevel(2);
                        trackBeautyClick(2);
                        return;
                    case R.id.filter_value_1:
                        saveBeautyLevel(3);
                        trackBeautyClick(3);
                        return;
                    case R.id.filter_value_2:
                        saveBeautyLevel(4);
                        trackBeautyClick(4);
                        return;
                    case R.id.filter_value_3:
                        saveBeautyLevel(5);
                        trackBeautyClick(5);
                        return;
                    case R.id.filter_panel:
                        saveBeautyLevel(0);
                        trackBeautyClick(0);
                        return;
                    default:
                        switch (id) {
                            case R.id.color_option_1:
                                saveBeautyLevel(1);
                                trackBeautyClick(1);
                                return;
                            case R.id.option_1:
                                saveBeautyLevel(2);
                                trackBeautyClick(2);
                                return;
                            case R.id.option_3:
                                saveBeautyLevel(3);
                                trackBeautyClick(3);
                                return;
                            case R.id.option_4:
                                saveBeautyLevel(4);
                                trackBeautyClick(4);
                                return;
                            case R.id.option_5:
                                saveBeautyLevel(5);
                                trackBeautyClick(5);
                                return;
                            case R.id.scene_button:
                                saveBeautyLevel(0);
                                trackBeautyClick(0);
                                return;
                            default:
                                switch (id) {
                                    case R.id.option_1_1:
                                        saveBeautyLevel(1);
                                        trackBeautyClick(1);
                                        return;
                                    case R.id.option_2:
                                        saveBeautyLevel(2);
                                        trackBeautyClick(2);
                                        return;
                                    case R.id.option_3_1:
                                        saveBeautyLevel(3);
                                        trackBeautyClick(3);
                                        return;
                                    case R.id.option_4_1:
                                        saveBeautyLevel(4);
                                        trackBeautyClick(4);
                                        return;
                                    case R.id.option_5_1:
                                        saveBeautyLevel(5);
                                        trackBeautyClick(5);
                                        return;
                                    case R.id.facelift_tab:
                                        saveBeautyLevel(0);
                                        trackBeautyClick(0);
                                        return;
                                    default:
                                        return;
                                }
                        }
                }
        }
    }

    /**
     * All four icons and labels are first reset to their plain look with white (-1) text. Then
     * only the first active mode is highlighted, in the order smooth, tone, facelift, big eyes.
     */
    final void refreshBeautyIcons() {
        this.beautySkinIcon.setImageResource(R.drawable.beauty_smooth_normal);
        this.toneIcon.setImageResource(R.drawable.beauty_tone_normal);
        this.beautyLiftIcon.setImageResource(R.drawable.beauty_facelift_normal);
        this.bigEyesIcon.setImageResource(R.drawable.beauty_eyes_normal);
        this.beautySkinLabel.setTextColor(Color.WHITE);
        this.toneLabel.setTextColor(Color.WHITE);
        this.faceliftLabel.setTextColor(Color.WHITE);
        this.bigEyesLabel.setTextColor(Color.WHITE);
        boolean smoothMode = this.skinTabSelected;
        int intLevel = 0;
        if (smoothMode) {
            this.beautySkinIcon.setImageResource(R.drawable.beauty_smooth_selected);
            this.beautySkinLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            if (this.glRender != null) {
                // The smooth level is stored per camera: the front camera defaults to 3 and the
                // rear to 0. Without glRender the level stays 0.
                intLevel = this.glRender.isFrontCamera ? PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3) : PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
            }
        } else if (this.toneTabSelected) {
            this.toneIcon.setImageResource(R.drawable.beauty_tone_selected);
            this.toneLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (this.faceliftTabSelected) {
            this.beautyLiftIcon.setImageResource(R.drawable.beauty_facelift_selected);
            this.faceliftLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (this.enlargeTabSelected) {
            this.bigEyesIcon.setImageResource(R.drawable.beauty_eyes_selected);
            this.bigEyesLabel.setTextColor(getResources().getColor(R.color.option_selected_text));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        }
        // The level just read goes to saveBeautyLevel, the same call onClick uses. With no mode
        // active, 0 is passed.
        saveBeautyLevel(intLevel);
    }

    private View skinDot;

    private View faceliftDot;

    private View enlargeDot;

    private View toneDot;

    FrameLayout colorPanel;

    private FrameLayout faceliftTab;

    private FrameLayout enlargeTab;

    private TextView colorLabel1;

    private TextView colorLabel2;

    private TextView colorLabel3;

    private TextView colorLabel4;

    private TextView colorLabel5;

    private FrameLayout filterHeaderLayout;

    private ImageView filterIcon;

    private TextView filterTitle;

    private TextView filterSubtitle;

    private TextView filterValue1;

    private TextView filterValue2;

    private TextView filterValue3;

    private ImageView colorIcon;

    private ImageView faceliftIcon;

    private ImageView enlargeIcon;

    private TextView faceliftOption1;

    private TextView faceliftOption2;

    private TextView faceliftOption3;

    private TextView faceliftOption4;

    private TextView faceliftOption5;

    private TextView enlargeOption1;

    private TextView enlargeOption2;

    private TextView enlargeOption3;

    private TextView enlargeOption4;

    private TextView enlargeOption5;

    /**
     * Redraws the option row of the current beauty tab, with the highlight on that level. Index 0 is
     * the tab's header ("off") entry and 1 to 5 are the options. Every entry is reset first, so an
     * index outside 0 to 5 leaves nothing highlighted. The modes are checked in order (skin, tone,
     * facelift, enlarge), and only the first one that is set gets redrawn.
     */
    private void updateBeautyTabs(int level){
        if(skinTabSelected){
            filterIcon.setImageResource(R.drawable.beauty_page_icon_normal);
            filterHeaderLayout.setBackgroundResource(R.drawable.beauty_option_normal);
            filterTitle.setBackgroundResource(R.drawable.beauty_option_normal);
            filterSubtitle.setBackgroundResource(R.drawable.beauty_option_normal);
            filterValue1.setBackgroundResource(R.drawable.beauty_option_normal);
            filterValue2.setBackgroundResource(R.drawable.beauty_option_normal);
            filterValue3.setBackgroundResource(R.drawable.beauty_option_normal);
            filterTitle.setTextColor(Color.WHITE);
            filterSubtitle.setTextColor(Color.WHITE);
            filterValue1.setTextColor(Color.WHITE);
            filterValue2.setTextColor(Color.WHITE);
            filterValue3.setTextColor(Color.WHITE);
            switch (level) {
                case 0:
                    filterHeaderLayout.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterIcon.setImageResource(R.drawable.beauty_page_icon_selected);
                    return;
                case 1:
                    filterTitle.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterTitle.setTextColor(getResources().getColor(R.color.option_selected_text));
                    return;
                case 2:
                    filterSubtitle.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterSubtitle.setTextColor(getResources().getColor(R.color.option_selected_text));
                    return;
                case 3:
                    filterValue1.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterValue1.setTextColor(getResources().getColor(R.color.option_selected_text));
                    return;
                case 4:
                    filterValue2.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterValue2.setTextColor(getResources().getColor(R.color.option_selected_text));
                    return;
                case 5:
                    filterValue3.setBackgroundResource(R.drawable.beauty_option_selected);
                    filterValue3.setTextColor(getResources().getColor(R.color.option_selected_text));
                    return;
                default:
                    return;
            }
        }else{
            if(toneTabSelected){
                colorIcon.setImageResource(R.drawable.beauty_page_icon_normal);
                colorPanel.setBackgroundResource(R.drawable.beauty_option_normal);
                colorLabel1.setBackgroundResource(R.drawable.beauty_option_normal);
               colorLabel2.setBackgroundResource(R.drawable.beauty_option_normal);
                colorLabel3.setBackgroundResource(R.drawable.beauty_option_normal);
                colorLabel4.setBackgroundResource(R.drawable.beauty_option_normal);
                colorLabel5.setBackgroundResource(R.drawable.beauty_option_normal);
                colorLabel1.setTextColor(Color.WHITE);
                colorLabel2.setTextColor(Color.WHITE);
                colorLabel3.setTextColor(Color.WHITE);
                colorLabel4.setTextColor(Color.WHITE);
                colorLabel5.setTextColor(Color.WHITE);
                switch (level) {
                    case 0:
                        colorPanel.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorIcon.setImageResource(R.drawable.beauty_page_icon_selected);
                        return;
                    case 1:
                        colorLabel1.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorLabel1.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 2:
                        colorLabel2.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorLabel2.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 3:
                        colorLabel3.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorLabel3.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 4:
                        colorLabel4.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorLabel4.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 5:
                        colorLabel5.setBackgroundResource(R.drawable.beauty_option_selected);
                        colorLabel5.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    default:
                        return;
                }
            }
            if(faceliftTabSelected){
                faceliftIcon.setImageResource(R.drawable.beauty_page_icon_normal);
                faceliftTab.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption1.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption2.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption3.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption4.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption5.setBackgroundResource(R.drawable.beauty_option_normal);
                faceliftOption1.setTextColor(Color.WHITE);
                faceliftOption2.setTextColor(Color.WHITE);
                faceliftOption3.setTextColor(Color.WHITE);
                faceliftOption4.setTextColor(Color.WHITE);
                faceliftOption5.setTextColor(Color.WHITE);
                switch (level) {
                    case 0:
                        faceliftTab.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftIcon.setImageResource(R.drawable.beauty_page_icon_selected);
                        return;
                    case 1:
                        faceliftOption1.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftOption1.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 2:
                        faceliftOption2.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftOption2.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 3:
                        faceliftOption3.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftOption3.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 4:
                        faceliftOption4.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftOption4.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 5:
                        faceliftOption5.setBackgroundResource(R.drawable.beauty_option_selected);
                        faceliftOption5.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    default:
                        return;
                }
            }
            if(enlargeTabSelected){
                enlargeIcon.setImageResource(R.drawable.beauty_page_icon_normal);
                enlargeTab.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption1.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption2.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption3.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption4.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption5.setBackgroundResource(R.drawable.beauty_option_normal);
                enlargeOption1.setTextColor(Color.WHITE);
                enlargeOption2.setTextColor(Color.WHITE);
                enlargeOption3.setTextColor(Color.WHITE);
                enlargeOption4.setTextColor(Color.WHITE);
                enlargeOption5.setTextColor(Color.WHITE);
                switch (level) {
                    case 0:
                        enlargeTab.setBackgroundResource(R.drawable.beauty_option_selected);
                        enlargeIcon.setImageResource(R.drawable.beauty_page_icon_selected);
                        return;
                    case 1:
                        enlargeOption1.setBackgroundResource(R.drawable.beauty_option_selected);
                        enlargeOption1.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 2:
                        enlargeOption2.setBackgroundResource(R.drawable.beauty_option_selected);
                        enlargeOption2.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 3:
                        this.enlargeOption3.setBackgroundResource(R.drawable.beauty_option_selected);
                        enlargeOption3.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 4:
                        enlargeOption4.setBackgroundResource(R.drawable.beauty_option_selected);
                        this.enlargeOption4.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    case 5:
                        enlargeOption5.setBackgroundResource(R.drawable.beauty_option_selected);
                        enlargeOption5.setTextColor(getResources().getColor(R.color.option_selected_text));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Saves the level under the preference key of the current tab, then reapplies everything. The
     * skin level is stored per camera facing, so front and rear keep separate values. The skin
     * level is not written when there is no renderer yet.
     */
    private void saveBeautyLevel(int level){
        updateBeautyTabs(level);
        if(this.skinTabSelected){
            if(this.glRender != null) {
                if(this.glRender.isFrontCamera){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level",level).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level",level).apply();
                }
            }
        } else {
            if(this.toneTabSelected){
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_tone_level",level).apply();
            } else {
                if(this.faceliftTabSelected){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level",level).apply();
                } else {
                    if(this.enlargeTabSelected){
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level",level).apply();
                    }
                }
            }
        }
        applyBeautyLevels();
    }

    /**
     * Rebuilds the whole beauty state from preferences, so it can run repeatedly after any single
     * level changes. A stored level of 0 means that feature is off. The front-camera skin level
     * defaults to 3, and every other level defaults to 0.
     */
    private void applyBeautyLevels(){
        // Stays 0 when there is no renderer, which takes the "skin off" path below.
        int skinLevel = 0;
        if(this.glRender != null){
            if(this.glRender.isFrontCamera){
                skinLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3);
            } else {
                skinLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
            }
        }
        int toneLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        int faceliftLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        int bigEyesLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        if(skinLevel == 0){
            this.beautyActive = false;
            // The settings button hides only if no filter and no effect still needs it.
            if(!(this.filterActive || this.cameraEnabled)){
                settingsButton.setVisibility(View.INVISIBLE);
            }
            this.beautyLevel = 0;
        } else {
            this.beautyActive = true;
            this.settingsButton.setVisibility(View.VISIBLE);
            resetHdrIcon();
            this.beautyLevel = skinLevel;
        }
        // This is called even at level 0, so a zero level switches skin smoothing off in the
        // renderer, when there is one.
        if(this.glRender != null){
            this.glRender.setBeautyLevel(this, skinLevel);
        }
        // This branch runs only when both face levels are off. It restores the user's own effect,
        // checking the local effect before the online one. Preset 0 is applied only when neither
        // is set and currentFacePreset is, and currentFacePreset is then cleared so it fires once.
        if(faceliftLevel == 0 && bigEyesLevel == 0){
            if(this.currentLocalEffect != null){
                applyFilterParam(this.currentLocalEffect);
                this.cameraEnabled = true;
            } else {
                if(this.currentOnlineEffect != null){
                    applyEffectParam(this.currentOnlineEffect);
                    this.cameraEnabled = true;
                } else {
                    if(this.currentFacePreset != null){
                        // EffectPresets.items must not be empty here or in the face-preset branch
                        // below, since both read by index.
                        applyFacePreset(EffectPresets.items.get(0));
                        this.cameraEnabled = false;
                        this.currentFacePreset = null;
                    }
                }
            }
            // These two checks run in this order on purpose: a hide from this check is undone by
            // the next one whenever cameraEnabled is true.
            if(!this.filterActive && !this.beautyActive){
                this.settingsButton.setVisibility(View.INVISIBLE);
            }
            if(this.cameraEnabled){
                this.settingsButton.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-zero facelift or big-eyes level takes over the effect slot. Every adapter's
            // selection is cleared, so no other effect appears chosen while the face preset is on.
            this.cameraEnabled = true;
            this.settingsButton.setVisibility(View.VISIBLE);
            // Face presets are named after their big-eyes and facelift levels
            String effectFilter = "eyes" + bigEyesLevel + "face" + faceliftLevel;
            // If no preset matches, this stays 0 and preset 0 is applied. For duplicate names the
            // last match wins. Example: big eyes 2 and facelift 3 look up "eyes2face3".
            int index = 0;
            for(int i = 0; i < EffectPresets.items.size(); i++) {
                if (EffectPresets.items.get(i).name.equals(effectFilter)) {
                    index = i;
                }
            }
            applyFacePreset(EffectPresets.items.get(index));
            this.localEffectAdapter.clearSelection();
            this.onlineEffectAdapter.clearSelection();
            this.glassesEffectAdapter.clearSelection();
            this.sceneEffectAdapter.clearSelection();
            this.frameEffectAdapter.clearSelection();
            this.newEffectAdapter.clearSelection();
            this.summerEffectAdapter.clearSelection();
            this.downloadEffectAdapter.clearSelection();
            this.effectApplyButton.setImageResource(R.drawable.effect_apply_off);
            MiApplication.sceneEffectActive = false;
        }
        // A non-zero tone level always shows the settings button. A zero tone level hides it only
        // if nothing else is active.
        if(toneLevel == 0){
            if(!this.filterActive && !this.cameraEnabled && !this.beautyActive){
                this.settingsButton.setVisibility(View.INVISIBLE);
            }
            this.selectedOptionIndex = 0;
        } else {
            this.settingsButton.setVisibility(View.VISIBLE);
            // selectedOptionIndex mirrors the stored tone level.
            this.selectedOptionIndex = toneLevel;
        }
        if(this.glRender != null){
            this.glRender.setToneLevel(toneLevel);
        }
        // The beauty button shows its "off" icon only when all four levels are zero.
        if(skinLevel == 0 && toneLevel == 0 && faceliftLevel == 0 && bigEyesLevel == 0){
            this.beautyButton.setImageResource(R.drawable.beauty_button_off);
        } else {
            this.beautyButton.setImageResource(R.drawable.beauty_button_on);
        }
        // Each dot marks a feature whose level is non-zero. 4 is View.INVISIBLE, which keeps the
        // dot's layout space.
        if(skinLevel == 0){
            this.skinDot.setVisibility(View.INVISIBLE);
        } else {
            this.skinDot.setVisibility(View.VISIBLE);
        }
        if(toneLevel == 0){
            this.toneDot.setVisibility(View.INVISIBLE);
        } else {
            this.toneDot.setVisibility(View.VISIBLE);
        }
        if(faceliftLevel == 0){
            this.faceliftDot.setVisibility(View.INVISIBLE);
        } else {
            this.faceliftDot.setVisibility(View.VISIBLE);
        }
        if(bigEyesLevel == 0){
            this.enlargeDot.setVisibility(View.INVISIBLE);
        } else {
            this.enlargeDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only writes zeros. Nothing on screen changes until applyBeautyLevels runs.
     */
    private void resetFaceAndEyeLevels(){
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level",0).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level",0).apply();
    }

    /**
     * Uses the same mode priority as updateBeautyTabs. No event is sent when no mode is set.
     */
    private void trackBeautyClick(int level){
        if(skinTabSelected ){
            MobclickAgent.onEvent(this, "beauty_click_skin_para", String.valueOf(level));
        } else {
            if(toneTabSelected ){
                MobclickAgent.onEvent(this, "beauty_click_tone_para", String.valueOf(level));
            } else {
                if(this.faceliftTabSelected ){
                    MobclickAgent.onEvent(this, "beauty_click_facelift_para", String.valueOf(level));
                } else {
                    if(this.enlargeTabSelected ){
                        MobclickAgent.onEvent(this, "beauty_click_enlarge_para", String.valueOf(level));
                    }
                }
            }
        }
    }

    /**
     * Closes the collage background view. The collage indicator comes back only in collage mode.
     */
    public void clickCollageBg(View view) {
        findViewById(R.id.collage_bg).setVisibility(View.GONE);
        if (collageMode) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The camera2 API needs Lollipop, so older devices report false. Only camera id "0" is
     * checked.
     */
    final boolean isCamera2Supported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            // Only an exact FULL match passes, so a device reporting LEVEL_3 also gets false here.
            // The level comes back as an Integer that is unboxed for the comparison, so a missing
            // key throws a NullPointerException, which the catch turns into false.
            return manager.getCameraCharacteristics("0").get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        } catch (Exception | Error e) {
            // Missing camera information counts as not FULL
            return false;
        }
    }

    ImageButton beautyToggleButton;

    LinearLayout optionsLayout;

    private StaggeredGridLayoutManager localLayoutManager;

    private StaggeredGridLayoutManager onlineLayoutManager;

    private StaggeredGridLayoutManager stampLayoutManager;

    private LinearLayoutManager categoryLayoutManager;


    private LinearLayout tabFilter;

    private LinearLayout tabEffect;

    private LinearLayout tabStamp;

    private LinearLayout tabFrame;

    private View filterPage;

    private View colorPage;

    private View sizePage;

    private View extraPage;

    public ImageButton shutterButton;

    private void initViewStates() {
        previewContainer = (FrameLayout) this.findViewById(R.id.preview_container);
        bottomContainer = (FrameLayout) this.findViewById(R.id.back_container);
        pager = (CustomViewPager) this.findViewById(R.id.container);
        tabFilter = (LinearLayout) this.findViewById(R.id.tab_filter);
        tabEffect = (LinearLayout) this.findViewById(R.id.tab_effect);
        tabStamp = (LinearLayout) this.findViewById(R.id.tab_stamp);
        tabFrame = (LinearLayout) this.findViewById(R.id.tab_frame);

        // Pages are inflated with no parent, so their root layout params are not applied until the
        // pager adds them.
        filterPage = View.inflate(this, R.layout.fragment_a_view_position, null);
        colorPage = View.inflate(this, R.layout.fragment_a_view_state, null);
        sizePage = View.inflate(this, R.layout.fragment_contact, null);
        extraPage = View.inflate(this, R.layout.control_controller, null);

        filterHeaderLayout = (FrameLayout) filterPage.findViewById(R.id.filter_panel);
        filterIcon = (ImageView) filterPage.findViewById(R.id.filter_button);
        filterTitle = (TextView) filterPage.findViewById(R.id.filter_label);
        filterSubtitle = (TextView) filterPage.findViewById(R.id.filter_subtitle);
        filterValue1 = (TextView) filterPage.findViewById(R.id.filter_value_1);
        filterValue2 = (TextView) filterPage.findViewById(R.id.filter_value_2);
        filterValue3 = (TextView) filterPage.findViewById(R.id.filter_value_3);

        colorPanel = (FrameLayout) colorPage.findViewById(R.id.scene_button);
        colorIcon = (ImageView) colorPage.findViewById(R.id.scene_icon);
        colorLabel1 = (TextView) colorPage.findViewById(R.id.color_option_1);
        colorLabel2 = (TextView) colorPage.findViewById(R.id.option_1);
        colorLabel3 = (TextView) colorPage.findViewById(R.id.option_3);
        colorLabel4 = (TextView) colorPage.findViewById(R.id.option_4);
        colorLabel5 = (TextView) colorPage.findViewById(R.id.option_5);

        faceliftTab = (FrameLayout) sizePage.findViewById(R.id.facelift_tab);
        faceliftIcon = (ImageView) sizePage.findViewById(R.id.facelift_icon);
        faceliftOption1 = (TextView) sizePage.findViewById(R.id.option_1_1);
        faceliftOption2 = (TextView) sizePage.findViewById(R.id.option_2);
        faceliftOption3 = (TextView) sizePage.findViewById(R.id.option_3_1);
        faceliftOption4 = (TextView) sizePage.findViewById(R.id.option_4_1);
        faceliftOption5 = (TextView) sizePage.findViewById(R.id.option_5_1);

        enlargeTab = (FrameLayout) extraPage.findViewById(R.id.filled);
        enlargeIcon = (ImageView) extraPage.findViewById(R.id.code_icon);
        enlargeOption1 = (TextView) extraPage.findViewById(R.id.expanded_menu);
        enlargeOption2 = (TextView) extraPage.findViewById(R.id.option_2_2);
        enlargeOption3 = (TextView) extraPage.findViewById(R.id.fill);
        enlargeOption4 = (TextView) extraPage.findViewById(R.id.option_4_2);
        enlargeOption5 = (TextView) extraPage.findViewById(R.id.option_5_2);

        beautySkinIcon = (ImageView) this.findViewById(R.id.skin_icon);
        toneIcon = (ImageView) this.findViewById(R.id.tone_icon);
        beautyLiftIcon = (ImageView) this.findViewById(R.id.facelift_icon_btn);
        bigEyesIcon = (ImageView) this.findViewById(R.id.enlarge_icon);

        beautySkinLabel = (TextView) this.findViewById(R.id.skin_label);
        toneLabel = (TextView) this.findViewById(R.id.tone_label);
        faceliftLabel = (TextView) this.findViewById(R.id.facelift_label);
        bigEyesLabel = (TextView) this.findViewById(R.id.expand_activities_button);

        skinDot = this.findViewById(R.id.skin_dot);
        toneDot = this.findViewById(R.id.tone_dot);
        faceliftDot = this.findViewById(R.id.facelift_dot);
        enlargeDot = this.findViewById(R.id.enlarge_dot);

        // The order of these adds fixes the page indices: 0 filter, 1 effect, 2 stamp, 3 frame.
        // The tab listeners and onPageSelected rely on this order.
        pageViewList.add(filterPage);
        pageViewList.add(colorPage);
        pageViewList.add(sizePage);
        pageViewList.add(extraPage);
        pager.setAdapter(new ViewListPagerAdapter(pageViewList));
        // add tab onclick listener
        tabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabEffect.setSelected(false);
                tabStamp.setSelected(false);
                tabFrame.setSelected(false);
                tabFilter.setSelected(true);
                pager.setCurrentItem(0);
            }
        });
        tabEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFilter.setSelected(false);
                tabStamp.setSelected(false);
                tabFrame.setSelected(false);
                tabEffect.setSelected(true);
                pager.setCurrentItem(1);
            }
        });
        tabStamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFilter.setSelected(false);
                tabEffect.setSelected(false);
                tabFrame.setSelected(false);
                tabStamp.setSelected(true);
                pager.setCurrentItem(2);
            }
        });
        tabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFilter.setSelected(false);
                tabEffect.setSelected(false);
                tabStamp.setSelected(false);
                tabFrame.setSelected(true);
                pager.setCurrentItem(3);
            }
        });
        // Keeps the tab highlight in step when the user swipes instead of tapping a tab. Exactly
        // one tab is selected for positions 0 to 3.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabFilter.setSelected(position == 0);
                tabEffect.setSelected(position == 1);
                tabStamp.setSelected(position == 2);
                tabFrame.setSelected(position == 3);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.addOnPageChangeListener(new BeautyTabPageListener(this));
        // All these views share this activity's onClick. A new option view needs both a listener
        // here and a case there.
        filterHeaderLayout.setOnClickListener(this);
        filterTitle.setOnClickListener(this);
        filterSubtitle.setOnClickListener(this);
        filterValue1.setOnClickListener(this);
        filterValue2.setOnClickListener(this);
        filterValue3.setOnClickListener(this);
        colorPanel.setOnClickListener(this);
        colorLabel1.setOnClickListener(this);
        colorLabel2.setOnClickListener(this);
        colorLabel3.setOnClickListener(this);
        colorLabel4.setOnClickListener(this);
        colorLabel5.setOnClickListener(this);
        faceliftTab.setOnClickListener(this);
        faceliftOption1.setOnClickListener(this);
        faceliftOption2.setOnClickListener(this);
        faceliftOption3.setOnClickListener(this);
        faceliftOption4.setOnClickListener(this);
        faceliftOption5.setOnClickListener(this);
        enlargeTab.setOnClickListener(this);
        enlargeOption1.setOnClickListener(this);
        enlargeOption2.setOnClickListener(this);
        enlargeOption3.setOnClickListener(this);
        enlargeOption4.setOnClickListener(this);
        enlargeOption5.setOnClickListener(this);

        goToFilterLayout = (FrameLayout) findViewById(R.id.recent_shortcut_bar);
        goToFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterRecycler.scrollToPosition(0);
            }
        });
        findViewById(R.id.random_filter_button).setOnClickListener(new RandomFilterClickListener(this));
        filterRecycler = (RecyclerView) findViewById(R.id.filter_list);
        filterRecycler.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);

        List<FilterType> list = new ArrayList<>();
        FilterType[] filterTypes = FilterType.values();
        // Takes the first 95 FilterType constants in declaration order, so adapter position n is
        // ordinal n for n < 95. FilterType must declare at least 95 constants, or this throws
        // ArrayIndexOutOfBoundsException while the views are being built.
        for (int i = 0; i < 95; i++) {
            list.add(filterTypes[i]);
        }
        filterAdapter = new FilterAdapter(this, list);
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // The hint flag is cleared on the first horizontal scroll of more than 5
                    // pixels. Later scrolls skip this block. Any exception thrown here is
                    // swallowed.
                    if (Math.abs(dx) > 5 && filterAdapter.showScrollHint) {
                        filterAdapter.showScrollHint = false;
                        filterAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int pos, FilterType type) {
                // The store entry opens the store and returns before any filter, flag or button
                // state changes.
                if (type == FilterType.STORE) {
                    openFilterStore(MiMainActivity.this);
                    return;
                }
                // This event fires only for the filter whose display name is "Oslo". Renaming that
                // filter stops the event.
                if (FilterHelper.getName(type).equals("Oslo")) {
                    MobclickAgent.onEvent(MiMainActivity.this, "main_click_firstfilter");
                }
                EventLogger.logEvent(MiMainActivity.this, "main_click_filters_para",
                        FilterHelper.getName(type));
                showTransientText(FilterHelper.getName(type));
                if (FilterHelper.isLookupFilter(type)) {
                    // Positions past the 95 built-in filters point into the adapter's own list
                    if (FilterAdapter.onlineFilters.size() > 0) {
                        // Online filters come before the downloaded lookup files, so both counts
                        // are subtracted. With 95 built-ins and 3 online filters, position 100
                        // reads path index 2. A position that lands below 0 gives a negative
                        // index.
                        glRender.setLookupFilter(filterAdapter.getFilterPath(pos - 95 - FilterAdapter.onlineFilters.size()), type);
                        currentFilterName = filterAdapter.getFilterPath(pos - 95 - FilterAdapter.onlineFilters.size());
                        lookupFilterType = type;
                    } else {
                        glRender.setLookupFilter(filterAdapter.getFilterPath(pos - 95), type);
                        currentFilterName = filterAdapter.getFilterPath(pos - 95);
                        lookupFilterType = type;
                    }
                } else {
                    // Built-in filters carry no lookup path, so the saved name and type are
                    // cleared.
                    glRender.setFilter(type);
                    currentFilterName = (null);
                    lookupFilterType = null;
                }
                // NONE clears the filter state even if the lookup branch above set it. The
                // settings button is hidden only when the camera flag and the beauty flag are also
                // off.
                if (type.equals(FilterType.NONE)) {
                    filterActive = false;
                    if (!cameraEnabled && !beautyActive) {
                        settingsButton.setVisibility(View.INVISIBLE);
                    }
                    bottomContainer.setVisibility(View.INVISIBLE);
                    bottomPanel.setVisibility(View.INVISIBLE);
                    filterToggleButton.setImageResource(R.drawable.preview_btn_filter_normal2);
                    currentFilterName = (null);
                    lookupFilterType = null;
                } else {
                    filterActive = true;
                    bottomContainer.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.INVISIBLE);
                    filterToggleButton.setImageResource(R.drawable.preview_btn_filter_selected);
                    settingsButton.setVisibility(View.VISIBLE);
                    resetHdrIcon();
                }
            }

            @Override
            public void onScrollToPosition(int pos) {
                ScrollHelper.scrollToPosition(filterRecycler, pos);
            }
        });

        effectScroll = (ScrollView) findViewById(R.id.local_effect_scroll);
        localEffectRecycler = (RecyclerView) findViewById(R.id.wrap_content);
        localEffectRecycler.setHasFixedSize(true);
        localLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        localEffectRecycler.setLayoutManager(localLayoutManager);

        localEffectAdapter = new LocalEffectAdapter(this, EffectRegistry.localEffects);
        localEffectRecycler.setAdapter(localEffectAdapter);
        localEffectAdapter.setOnEffectChangeListener(new LocalEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(final LocalEffect effect) {
                // A second tap on the active local effect turns it off. The settings button stays
                // visible only if a filter or beauty is still active.
                if ((MiMainActivity.this.currentLocalEffect != null)
                        && MiMainActivity.this.currentLocalEffect.equals(effect)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_local_effect_para",
                            String.valueOf(EffectRegistry.localEffects.indexOf(effect)));
                    // Selecting an effect always clears the current effects and the filter before
                    // the new one is applied, so a filter and an effect are never active together
                    // from this path.
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.resetHdrIcon();
                    // The first local effect shows no hint. This relies on index 0 of
                    // EffectRegistry.localEffects.
                    if (!effect.equals(EffectRegistry.localEffects.get(0))) {
                        MiMainActivity.this.showEffectHint();
                    }
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    applyFilterParam(effect);
                    // Each grid clears the selection of every other grid so that only one effect
                    // is highlighted across all adapters. A new adapter must be added to every
                    // such block.
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    // Local, online and glasses effects set sceneEffectActive to false. Scene and
                    // frame effects set it to true. New and summer effects leave it as it was.
                    MiApplication.sceneEffectActive = false;
                    // The extra event fires only for this one effect id.
                    if (effect.id.equals("10012_2")) {
                        MobclickAgent.onEvent(MiMainActivity.this, "main_click_firststicker");
                    }
                }
            }
        });
        onlineEffectRecycler = (RecyclerView) findViewById(R.id.online_effect_list);
        onlineEffectRecycler.setHasFixedSize(true);
        onlineLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        onlineEffectRecycler.setLayoutManager(onlineLayoutManager);
        onlineEffectAdapter = new OnlineEffectAdapter(this);
        onlineEffectRecycler.setAdapter(onlineEffectAdapter);
        onlineEffectAdapter.setOnEffectChangeListener(new OnlineEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                // Effects are matched by id, not by instance. Tapping an entry whose id equals the
                // active one toggles it off, even if it is a different object. The adapters below
                // follow the same rule.
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_online_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.sceneEffectActive = false;
                }
            }
        });
        glassesEffectAdapter = new GlassesEffectAdapter(this);
        glassesEffectAdapter.setOnEffectChangeListener(new GlassesEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_glasses_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.sceneEffectActive = false;
                }
            }
        });
        sceneEffectAdapter = new SceneEffectAdapter(this);
        sceneEffectAdapter.setOnEffectChangeListener(new SceneEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                // A null effect from the scene adapter clears every effect and resets the bottom
                // bar. Row 0 stays highlighted while tilt-shift is on or setting slot 6 reads
                // "tilt_line_shift". settingStates must hold at least 7 entries here.
                if (effect == null) {
                    resetEffects();
                    MiMainActivity.this.resetBottomBar();
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.isTiltShiftOn()
                            || settingStates.get(6).equals("tilt_line_shift")) {
                        sceneEffectAdapter.setSelection(0);
                    } else {
                        MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    }
                    alignBottomBar();
                    return;
                }
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_scenes_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    // Choosing a scene effect turns tilt-shift off, which the null branch above
                    // checks when it decides on row 0.
                    MiMainActivity.this.disableTiltShift();
                    MiMainActivity.this.menuAdapter.notifyDataSetChanged();

                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);

                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.sceneEffectActive = true;
                }
            }
        });

        frameEffectAdapter = new FrameEffectAdapter(this);
        frameEffectAdapter.setOnEffectChangeListener(new FrameEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_frame_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.sceneEffectActive = true;
                }
            }
        });
        newEffectAdapter = new NewEffectAdapter(this);
        newEffectAdapter.setOnEffectChangeListener(new NewEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_new_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                }
            }
        });
        summerEffectAdapter = new SummerEffectAdapter(this);
        summerEffectAdapter.setOnEffectChangeListener(new SummerEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_summer_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.downloadEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                }
            }
        });
        downloadEffectAdapter = new DownloadEffectAdapter(this, downloadedPaths);
        downloadEffectAdapter.setOnEffectChangeListener(new DownloadEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(OnlineEffect effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_download_effect_para",
                            effect.id);
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.localEffectAdapter.clearSelection();
                    MiMainActivity.this.onlineEffectAdapter.clearSelection();
                    MiMainActivity.this.glassesEffectAdapter.clearSelection();
                    MiMainActivity.this.sceneEffectAdapter.clearSelection();
                    MiMainActivity.this.frameEffectAdapter.clearSelection();
                    MiMainActivity.this.newEffectAdapter.clearSelection();
                    MiMainActivity.this.summerEffectAdapter.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    // Downloaded effects set sceneEffectActive to true only when their id contains
                    // "scenes" or "frame". This matches the scene and frame adapters, which set it
                    // to true. Other ids leave the flag as it was.
                    if (effect.id.contains("scenes") || effect.id.contains("frame")) {
                        MiApplication.sceneEffectActive = true;
                    }
                }
            }
        });

        stampRecycler = (RecyclerView) findViewById(R.id.flyme_group_container);
        stampRecycler.setHasFixedSize(true);
        stampLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);

        final ArrayList<String> stamps = new ArrayList<>();
        String stampPath = "stickers" + File.separator
                + "watermark";
        try {
            // If listing fails, stamps stays empty and the grid shows no asset stamps.
            String[] files = getAssets().list(stampPath);
            for (int i = 0; i < files.length; i++) {
                stamps.add(stampPath + File.separator + files[i]);
            }
        } catch (IOException exception) {
        }
        stampAdapter = new EmojiPanelAdapter(this, stamps);
        // Starts in asset mode, so clicks use the asset list until a folder category switches it
        // off.
        stampAdapter.fromAssets = true;
        stampRecycler.setAdapter(stampAdapter);
        stampRecycler.setLayoutManager(stampLayoutManager);
        stampAdapter.setOnItemClickListener(new EmojiPanelAdapter.OnStampClickListener() {
            @Override
            public void onStampClick(int pos) {
                // fromAssets decides where the position points. When true it indexes the asset
                // list built above. When false it indexes the adapter's file paths.
                if (stampAdapter.fromAssets) {
                    EventLogger.logEvent(MiMainActivity.this,
                            "main_click_stamp_effect_para",
                            String.valueOf(pos));
                    // This local lookup finds the same view as the stickerView field, which
                    // onClear below clears.
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);
                    AssetManager am = getAssets();
                    InputStream is = null;
                    try {
                        is = am.open(stamps.get(pos));
                    } catch (IOException e) {
                        is = null;
                    }
                    Bitmap bitmap = null;

                    // A missing asset or a failed decode leaves bitmap null. The sticker view is
                    // still shown, but nothing is added.
                    if (is != null) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    // The stream is closed only after decoding and regardless of whether decoding
                    // succeeded. An IOException on close is ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (bitmap != null) {
                        stickerView.addSticker(bitmap);
                    }
                } else {
                    if (categoryAdapter != null) {
                        if (categoryAdapter.emojiMode) {
                            EventLogger.logEvent(MiMainActivity.this,
                                    "main_click_emoji_effect_para",
                                    String.valueOf(pos));
                        } else {
                            EventLogger.logEvent(MiMainActivity.this,
                                    "main_click_heart_effect_para",
                                    String.valueOf(pos));
                        }
                    }
                    StickerView stickerView = (StickerView) findViewById(R.id.sticker_view);
                    stickerView.setVisibility(View.VISIBLE);
                    List<String> paths = stampAdapter.filePaths;
                    // A position at or past the end of the file list is ignored. paths.size() >
                    // pos already implies the list is non-empty.
                    if (paths.size() > 0 && paths.size() > pos) {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(pos));
                        if (bitmap != null) {
                            stickerView.addSticker(bitmap);
                        }
                    }
                }
            }

            @Override
            public void onClear() {
                stickerView.clearStickers();
            }
        });

        categoryRecycler = (RecyclerView) findViewById(R.id.effect_main_container);
        categoryRecycler.setHasFixedSize(true);

        categoryAdapter = new CategoryAdapter(this);
        categoryLayoutManager = new LinearLayoutManager(this);
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int pos, String folderPath) {
                stampPaths.clear();
                File[] files;
                if (pos == 0) {
                    downloadedPaths.clear();
                    downloadedPaths.add("delete");
                    File downloadDir = new File(EffectFileUtil.getDownloadDir());
                    if (downloadDir.exists() && downloadDir.isDirectory()) {
                        // File.listFiles gives no guaranteed order, so grid positions follow
                        // whatever order the platform returns.
                        files = downloadDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                downloadedPaths.add(files[j].getName());
                            }
                        }
                    }
                    // Pad the grid with empty cells up to 20 items
                    if (downloadedPaths.size() < 20) {
                        // Downloads are padded to 20 cells. Index 0 is the "delete" entry. Five
                        // downloaded files give 1 + 5 = 6 items, and 14 "null" strings are added.
                        // With 19 or more files nothing is added and the list grows past 20.
                        int missing = 20 - downloadedPaths.size();
                        for (int j = 0; j < missing; j++) {
                            downloadedPaths.add("null");
                        }
                    }
                    // The same downloadedPaths list is also the one passed to this adapter's
                    // constructor.
                    downloadEffectAdapter.setData(downloadedPaths);
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(downloadEffectAdapter);
                    // Selection is restored only when cameraEnabled is true. Otherwise the grid
                    // opens with no row highlighted.
                    if (cameraEnabled) {
                        try {
                            // Loop index i is the adapter row directly, including the "delete"
                            // entry at row 0. The first filename containing the active id wins.
                            for (int i = 0; i < downloadedPaths.size(); i++) {
                                if (currentOnlineEffect != null) {
                                    if (downloadedPaths.get(i).contains(currentOnlineEffect.id)) {
                                        downloadEffectAdapter.setSelection(i);
                                        // This return leaves the whole click handler.
                                        // stampAdapter.clearSelection() at the end is skipped
                                        // whenever a matching effect is found. The same holds for
                                        // every other restoring loop below.
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (pos == 1) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(onlineEffectAdapter);
                } else if (pos == 2) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(newEffectAdapter);

                    // The new-effect lists are only handed to the adapter when all four parallel
                    // lists have exactly newEffectCount entries. If any one is short or long,
                    // setData is skipped and the grid keeps whatever data it held.
                    if (OnlineEffectStore.newEffectUrls.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectIcons.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectTitles.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectExtras.size() == OnlineEffectStore.newEffectCount) {
                        newEffectAdapter.setData(OnlineEffectStore.newEffectUrls, OnlineEffectStore.newEffectIcons,
                                OnlineEffectStore.newEffectTitles, OnlineEffectStore.newEffectExtras);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.newEffectUrls.size(); i++) {
                                    // Entries whose file name cannot be extracted are skipped.
                                    // Matching uses contains, so the first URL file name that
                                    // includes the active id is selected.
                                    String fileName = UrlUtil.getFileName(OnlineEffectStore.newEffectUrls.get(i));
                                    if (fileName != null) {
                                        if (currentOnlineEffect != null) {
                                            if (fileName.contains(currentOnlineEffect.id)) {
                                                newEffectAdapter.setSelection(i);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (pos == 3) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(summerEffectAdapter);

                    // Same count check as the new-effect branch, on two lists. When the counts
                    // differ the adapter keeps its old data.
                    if (OnlineEffectStore.summerEffectUrls.size() == OnlineEffectStore.summerEffectCount
                            && OnlineEffectStore.summerEffectIcons.size() == OnlineEffectStore.summerEffectCount) {
                        summerEffectAdapter.setData(OnlineEffectStore.summerEffectUrls, OnlineEffectStore.summerEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.summerEffectUrls.size(); i++) {
                                    String fileName = UrlUtil.getFileName(OnlineEffectStore.summerEffectUrls.get(i));
                                    if (fileName != null) {
                                        if (currentOnlineEffect != null) {
                                            if (fileName.contains(currentOnlineEffect.id)) {
                                                summerEffectAdapter.setSelection(i);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (pos == 4) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(sceneEffectAdapter);

                    // Scenes follow the same count rule. The row offset used below applies only to
                    // this adapter.
                    if (OnlineEffectStore.sceneEffectUrls.size() == OnlineEffectStore.sceneEffectCount
                            && OnlineEffectStore.sceneEffectIcons.size() == OnlineEffectStore.sceneEffectCount) {
                        sceneEffectAdapter.setData(OnlineEffectStore.sceneEffectUrls, OnlineEffectStore.sceneEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.sceneEffectUrls.size(); i++) {
                                    String fileName = UrlUtil.getFileName(OnlineEffectStore.sceneEffectUrls.get(i));
                                    if (fileName != null) {
                                        if (currentOnlineEffect != null) {
                                            if (fileName.contains(currentOnlineEffect.id)) {
                                                sceneEffectAdapter.setSelection(i + 1);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (pos == 5) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(frameEffectAdapter);
                    if (OnlineEffectStore.frameEffectUrls.size() == OnlineEffectStore.frameEffectCount
                            && OnlineEffectStore.frameEffectIcons.size() == OnlineEffectStore.frameEffectCount) {
                        frameEffectAdapter.setData(OnlineEffectStore.frameEffectUrls, OnlineEffectStore.frameEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.frameEffectUrls.size(); i++) {
                                    String fileName = UrlUtil.getFileName(OnlineEffectStore.frameEffectUrls.get(i));
                                    if (fileName != null) {
                                        if (currentOnlineEffect != null) {
                                            if (fileName.contains(currentOnlineEffect.id)) {
                                                frameEffectAdapter.setSelection(i);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (pos == 6) {
                    effectScroll.setVisibility(View.VISIBLE);
                    localEffectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stampRecycler.setVisibility(View.INVISIBLE);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(glassesEffectAdapter);
                    if (OnlineEffectStore.glassesEffectUrls.size() == OnlineEffectStore.glassesEffectCount
                            && OnlineEffectStore.glassesEffectIcons.size() == OnlineEffectStore.glassesEffectCount) {
                        glassesEffectAdapter.setData(OnlineEffectStore.glassesEffectUrls, OnlineEffectStore.glassesEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.glassesEffectUrls.size(); i++) {
                                    String fileName = UrlUtil.getFileName(OnlineEffectStore.glassesEffectUrls.get(i));
                                    if (fileName != null) {
                                        if (currentOnlineEffect != null) {
                                            if (fileName.contains(currentOnlineEffect.id)) {
                                                glassesEffectAdapter.setSelection(i);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (pos == 7) {
                    // Category 7 switches the stamp grid back to the bundled asset stamps.
                    stampAdapter.fromAssets = true;
                    stampAdapter.notifyDataSetChanged();
                    stampRecycler.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.INVISIBLE);
                    localEffectRecycler.setVisibility(View.INVISIBLE);
                    onlineEffectRecycler.setVisibility(View.INVISIBLE);
                } else {
                    stampRecycler.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.INVISIBLE);
                    localEffectRecycler.setVisibility(View.INVISIBLE);
                    onlineEffectRecycler.setVisibility(View.INVISIBLE);
                    currentDir = new File(folderPath);
                    // A missing or non-directory folder leaves stampPaths empty, so the grid shows
                    // no stamps.
                    if (currentDir != null && currentDir.exists()
                            && currentDir.isDirectory()) {
                        files = currentDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                stampPaths.add(files[j].getAbsolutePath());
                            }
                        }
                    }
                    stampAdapter.fromAssets = false;
                    // The adapter keeps a reference to stampPaths itself, not a copy. Later
                    // changes to stampPaths show up in the adapter.
                    stampAdapter.filePaths = stampPaths;
                    stampAdapter.notifyDataSetChanged();
                }
                // Any category change clears the stamp highlight, except when a restoring branch
                // above returned early.
                stampAdapter.clearSelection();
            }
        });
    }

    public ImageButton notHighSaturationButton;

    LinearLayout bottomControlsBar;

    private Timer countdownTimer;

    LinearLayout topBar;

    private TextView timerLabel;

    ImageButton beautyToggleSeekButton;

    private int hintState;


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
                filterAdapter.selectItem(selectIndex);
                filterAdapter.notifyDataSetChanged();
                filterRecycler.scrollToPosition(selectIndex);
                // filter names are looked up 95 positions below the list index
                glRender.setLookupFilter(filterAdapter.getFilterPath(selectIndex - 95), filterAdapter.getFilterType(selectIndex));
                // Mirrors the arguments passed to setFilter so later code sees the filter actually
                // applied; for example, selectIndex 100 reads the name at 5.
                currentFilterName = filterAdapter.getFilterPath(selectIndex - 95);
                lookupFilterType = filterAdapter.getFilterType(selectIndex);
                filterActive = true;
                bottomContainer.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.INVISIBLE);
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
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE");
            utils.rationaleListener = new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again();
                }
            };
            utils.deniedCallback = new PermissionUtils.DeniedCallback() {
                @Override
                public void onDenied(List<String> permanentDeniedPermissions) {
                    // A permanent denial opens a dialog over the current top activity, if there is
                    // one, and keeps this screen open.
                    if (!permanentDeniedPermissions.isEmpty()) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (top != null) {
                            new AlertDialog.Builder(top)
                                    .setTitle(android.R.string.dialog_alert_title).setMessage(R.string.permission_denied_tip_camera)
                                    .setPositiveButton(android.R.string.ok, new PermissionDialogs.CameraConfirmListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionDialogs.CameraCancelListener(top))
                                    .setCancelable(false).create().show();
                        }
                        return;
                    }
                    // A denial that is not permanent closes this activity, since the screen cannot
                    // work without the camera.
                    MiMainActivity.this.finish();
                }
            };
            utils.themeCallback = new PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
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
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.MICROPHONE");
            utils.rationaleListener = new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again();
                }
            };
            utils.deniedCallback = new PermissionUtils.DeniedCallback() {
                @Override
                public void onDenied(List<String> permanentDeniedPermissions) {
                    if (!permanentDeniedPermissions.isEmpty()) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (top != null) {
                            new AlertDialog.Builder(top).setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(R.string.permission_denied_tip_audio)
                                    .setPositiveButton(android.R.string.ok, new PermissionDialogs.AudioConfirmListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionDialogs.AudioCancelListener())
                                    .setCancelable(false).create().show();
                        }
                    }
                }
            };
            utils.themeCallback = new PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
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
            if (MiApplication.sceneEffectActive) {
                // Recording is stopped before the modes are reset, so recording never runs on a
                // reset pipeline.
                if (isRecording) {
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
            if (MiApplication.sceneEffectActive) {
                if (isRecording) {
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
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 1.0 is full brightness for this window only.
        params.screenBrightness = 1.0f;
        window.setAttributes(params);
    }

    private void setScreenBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps 0..255 to the window's 0..1 range; for example, 128 gives about 0.502.
        params.screenBrightness = ((float) brightness) / 255.0f;
        window.setAttributes(params);
    }

    public final boolean isHighSaturationSeekBarVisible() {
        if (beautySeekBar != null) {
            // A null seek bar counts as not visible.
            return beautySeekBar.getVisibility() == View.VISIBLE;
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
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        // Low-pass weight: each new reading contributes 20%. Starting from 0, a reading of 9.8
        // gives 1.96.
        float alpha = 0.800000000000f;
        float oneMinusAlpha = 1.0f - alpha;

        // low-pass filter on the raw accelerometer values
        gravityValues[0] = alpha * gravityValues[0] + oneMinusAlpha * event.values[0];
        gravityValues[1] = alpha * gravityValues[1] + oneMinusAlpha * event.values[1];
        gravityValues[2] = alpha * gravityValues[2] + oneMinusAlpha * event.values[2];

        double accelX = (double) gravityValues[0];
        double accelY = (double) gravityValues[1];
        double accelZ = (double) gravityValues[2];
        double magnitude = Math.sqrt((accelX * accelX) + (accelY * accelY) + (accelZ * accelZ));
        // Guards the division while the filtered vector is still near zero, for example on the
        // first event.
        if (magnitude > 1.0E-8D) {
            // Pitch in degrees from the Z share of gravity. Beyond ±70° the device is near flat,
            // roll is unreliable, and sensorValid becomes false.
            tiltDegrees = (Math.asin(-accelZ / magnitude) * 180.0D) / 3.141592653589793D;
            if (!(Math.abs(tiltDegrees) > 70.0D)) {
                sensorValid = true;
                // Roll is folded into [0, 360): -90 becomes 270.
                rollDegrees = (Math.atan2(-accelX, accelY) * 180.0D) / 3.141592653589793D;
                if (rollDegrees < 0.0D) {
                    rollDegrees += 360.0D;
                }
                if (sensorValid) {
                    relativeRoll = rollDegrees;
                    // lastTiltAngle keeps the raw roll. relativeRoll is then made relative
                    // to controller.orientation and wrapped into [-180, 180].
                    lastTiltAngle = relativeRoll;
                    // Example: roll 350 with offset 10 gives 340, which wraps to -20.
                    relativeRoll = relativeRoll - controller.orientation;
                    if (relativeRoll < -180.0D) {
                        relativeRoll += 360.0D;
                        return;
                    }
                    if (relativeRoll > 180.0D) {
                        relativeRoll -= 360.0D;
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
            activity.notHighSaturationButton.setImageResource(R.drawable.capture_button_mode1);
        }
        // The save folder is only attempted while first_create_folder is true; the flag is cleared
        // right after.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_create_folder", true)) {
            File file = new File(StorageHelper.getSaveDir(activity.cameraUtils.readStorageFlag()).getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_create_folder", false)
                    .apply();
        }
        activity.prepareForCapture();
        ((RelativeLayout) activity.findViewById(R.id.tip_layout)).animate().alpha(0.0F).setDuration(0L).start();
        activity.bottomControlsBar.animate().alpha(0.0F).setDuration(0L).start();
        activity.topBar.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.bottomPanel == null) {
            activity.bottomPanel = (FrameLayout) activity.findViewById(R.id.content_frame);
        }
        activity.glRender.saveCallback = activity.photoSaveCallback;
        activity.glRender.capture(new Runnable() {
            @Override
            public void run() {
                // View changes are posted to the UI thread because views may only be touched
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout) activity.findViewById(R.id.tip_layout)).animate().alpha(1.0F).setDuration(0L).start();
                        activity.bottomControlsBar.animate().alpha(1.0F).setDuration(0L).start();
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
        activity.isGridShown = grid.equals("preference_grid_3x3");
        activity.glRootView.invalidate();
        // drop the "preference_" prefix
        activity.settingStates.set(1, grid.substring(11, grid.length()));
        activity.menuAdapter.notifyDataSetChanged();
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
        activity.menuAdapter.notifyDataSetChanged();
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
        if (next.equals("0") && activity.isPanelTimerActive()) {
            activity.cancelPanelTimer();
        }
        editor.putString("preference_timer", next);
        editor.apply();
        // Event names follow the value, for example "main_click_timer_3s".
        MobclickAgent.onEvent(activity, "main_click_timer_" + next + "s");
        activity.settingStates.set(3, "timer_" + next + "s");
        activity.menuAdapter.notifyDataSetChanged();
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
        activity.menuAdapter.notifyDataSetChanged();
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
            activity.glRender.setVignetteEnabled(true);
            activity.exposureSeekBar.setVisibility(View.VISIBLE);
            activity.exposureSeekBar.setProgress(5);
            activity.menuAdapter.notifyDataSetChanged();
            activity.resetPanelState();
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
                    toast.setView(View.inflate(activity, R.layout.toast_tilt_shift_hint, null));
                    toast.setDuration(0);
                    // Raised from the bottom by a quarter of the screen height; for example, 2400
                    // gives 600.
                    toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception e) {
                }
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
        } else if (activity.settingStates.get(6).equals("tilt_shift_on")) {
            MobclickAgent.onEvent(activity, "main_click_landscape_blur");
            activity.cameraController.setTiltShiftEnabled(false);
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
            activity.cameraController.setTiltLineEnabled(true);
            activity.resetPanelState();
        } else {
            activity.disableTiltShift();
            // Only refreshes the scene adapter when none of its packs is downloading.
            if (activity.sceneEffectAdapter != null && activity.sceneEffectAdapter.downloadCount == 0) {
                activity.sceneEffectAdapter.refresh();
            }
        }
        activity.menuAdapter.notifyDataSetChanged();
    }

    static void toggleReduction(MiMainActivity activity) {
        // Any value other than "reduction_off" is treated as on.
        if (activity.settingStates.get(7).equals("reduction_off")) {
            activity.enableReduction();
        } else {
            activity.disableReduction();
        }
        activity.menuAdapter.notifyDataSetChanged();
    }

    boolean stickerActive;

    public boolean settingsShown = false;

    private FrameLayout previewFrame;


    FrameLayout controlsFrame;

    public View overlayView;

    int deviceOrientation;

    boolean collageIndicatorShown;

    boolean recordingBusy;

    RecyclerView stickerList;

    boolean nightSceneEnabled = true;

    String currentModeName;

    boolean exposureAdjusting, focusAdjusting;

    private int menuIndex;

    RecyclerView filterList;

    ArrayList<String> nightIsoValues = new ArrayList<>();

    /**
     * Pairs of current and previous aspect-ratio flags used by applyRatio. Both pairs start
     * in the 4:3 state.
     */
    boolean wasSquare, wasFull, wasFourThree = true, ratioSquare, ratioFull, ratioFourThree = true;

    long recordingStartTime;

    /**
     * Static, so the values are shared by every instance of the activity. aspectRatio above
     * 1.8 selects the alternate shutter images.
     */
    public static float aspectRatio, previewScaleX, previewScaleY;

    public boolean isProMode;

    public double latitude, longitude;

    AnimatorSet fullRatioAnimator, fourThreeRatioAnimator, squareFromFullAnimator, squareFromFourThreeAnimator, topBarAnimator, bottomBarAnimator, previewAnimator, maskAnimator;

    static void showCollagePanel(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "more_click_collage");
        activity.resetMenuState();
        activity.closeSubMenus();
        // The panel only opens in photo mode with ModeIndicator mode 3.
        if (!activity.isCapturing && ShootingModeIndicator.getMode() == 3) {
            if (activity.effectApplyButton != null && activity.effectApplyButton.isSelected()) {
                activity.closeEffectPanel();
            }
            activity.findViewById(R.id.collage_bg).setVisibility(View.VISIBLE);
            if (activity.collageIndicatorShown) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.collage_fragment);
            // isCapturing is already false here, so only isProMode chooses the template set. The
            // fragment layout must contain all nine template views, because none of them is
            // null-checked.
            if (!activity.isCapturing && !activity.isProMode) {
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        View basicTemplate1 = view.findViewById(R.id.collage_fullscreen_button);
                        View basicTemplate2 = view.findViewById(R.id.collage_cancel_button);
                        View basicTemplate3 = view.findViewById(R.id.collage_mode_button);
                        View extraTemplate1 = view.findViewById(R.id.collage_layout12_button);
                        View extraTemplate2 = view.findViewById(R.id.collage_layout21_button);
                        View extraTemplate3 = view.findViewById(R.id.collage_layout22_button);
                        View extraTemplate4 = view.findViewById(R.id.collage_layout13_button);
                        View extraTemplate5 = view.findViewById(R.id.collage_layout31_button);
                        View extraTemplate6 = view.findViewById(R.id.collage_layout33_button);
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
                    View basicTemplate1 = view.findViewById(R.id.collage_fullscreen_button);
                    View basicTemplate2 = view.findViewById(R.id.collage_cancel_button);
                    View basicTemplate3 = view.findViewById(R.id.collage_mode_button);
                    View extraTemplate1 = view.findViewById(R.id.collage_layout12_button);
                    View extraTemplate2 = view.findViewById(R.id.collage_layout21_button);
                    View extraTemplate3 = view.findViewById(R.id.collage_layout22_button);
                    View extraTemplate4 = view.findViewById(R.id.collage_layout13_button);
                    View extraTemplate5 = view.findViewById(R.id.collage_layout31_button);
                    View extraTemplate6 = view.findViewById(R.id.collage_layout33_button);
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
            // settingStates slots are fixed: 8 collage, 9 straighten, 10 zoom lens, 11 night. The list
            // must hold at least 12 entries. Each label names the state being switched to, the
            // opposite of the stored value.
            activity.settingStates.set(9, "straighten_off");
            MobclickAgent.onEvent(activity, "main_click_straighten_off");
        } else {
            activity.settingStates.set(9, "straighten_on");
            MobclickAgent.onEvent(activity, "main_click_straighten_on");
        }
        activity.menuAdapter.notifyDataSetChanged();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        boolean enabled = preferences.getBoolean("preference_photo_zoom_lens", true);
        if (enabled) {
            activity.settingStates.set(10, "zoom_lens_off");
            MobclickAgent.onEvent(activity, "main_click_zoom_lens_off");
        } else {
            activity.settingStates.set(10, "zoom_lens_on");
            MobclickAgent.onEvent(activity, "main_click_zoom_lens_on");
            // Turning the zoom lens on also closes the settings panel if it is open.
            if (activity.settingsShown) {
                activity.hideSettingsPanel();
            }
        }
        activity.menuAdapter.notifyDataSetChanged();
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
                activity.settingStates.set(11, "night_off");
                MobclickAgent.onEvent(activity, "main_click_night_off");
                // Turning off restores the lowest supported ISO value
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    activity.cameraController.cameraParams.applyParams();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                activity.nightBar.setVisibility(View.GONE);
            } else {
                activity.closeEffectPanel();
                activity.settingStates.set(11, "night_on");
                MobclickAgent.onEvent(activity, "main_click_night_on");
                // Turning on uses the highest supported ISO value
                if (activity.nightIsoValues.size() > 0) {
                    // Takes the last entry of nightIsoValues.
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(activity.nightIsoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraController.cameraParams.applyParams();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(R.id.night_scene_label)).setText(activity.getResources().getString(R.string.night_scene_label));
                activity.nightBar.setVisibility(View.VISIBLE);
            }
            activity.menuAdapter.notifyDataSetChanged();
        }
    }

    static void toggleCaptureState(MiMainActivity activity) {
        activity.cancelTouchFocus();
        activity.resetMenuState();
        if (!activity.isProMode && !activity.isBeautyPanelShown() && !activity.isFilterPanelShown()) {
            activity.showMainControls();
        }
        activity.updateModeIndicator();
        if (activity.isCapturing) {
            activity.isCapturing = false;
            // An active recording is stopped before isRecording is cleared, so the renderer is not
            // left recording with the flag off.
            if (activity.isRecording) {
                activity.glRender.stopRecording();
                activity.enableHdrButton();
            }
            activity.isRecording = false;
            // The 1.8 aspect-ratio threshold must match the one used when entering video mode and
            // in finishRecording.
            if (aspectRatio > 1.8) {
                activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_idle_tall);
            } else {
                activity.takePhotoButton.setImageResource(R.drawable.shutter_photo_idle);
            }
            activity.floatingCameraButton.setImageResource(R.drawable.shutter_photo_idle);
            // Flash is hidden for the front camera when returning to photo mode.
            if (activity.glRender.isFrontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // The button ends up visible either way. Only its image depends on isModeToggleOn().
            if (activity.isModeToggleOn()) {
                activity.hdrButton.setImageResource(R.drawable.hdr_normal);
                activity.hdrButton.setVisibility(View.VISIBLE);
            } else {
                activity.hdrButton.setImageResource(R.drawable.hdr_unavailable);
                activity.hdrButton.setVisibility(View.VISIBLE);
            }
            activity.settingStates.set(8, "collage_off");
            activity.menuAdapter.notifyDataSetChanged();
            activity.modeButton.setVisibility(View.GONE);
            return;
        }
        activity.isCapturing = true;
        // Entering video mode removes placed stickers and hides a shown countdown.
        if (activity.hasStickers()) {
            activity.stickerView.clearStickers();
        }
        MobclickAgent.onEvent(activity, "main_click_video");
        if (activity.isCountdownShown()) {
            activity.hideCountdown();
        }
        if (aspectRatio > 1.8) {
            activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
        } else {
            activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
        }
        activity.floatingCameraButton.setImageResource(R.drawable.shutter_video_idle);
        // In video mode flash is hidden only without torch support. Otherwise its visibility is
        // left as it was.
        if (!activity.cameraController.supportsFlashMode("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        activity.hdrButton.setImageResource(R.drawable.hdr_unavailable);
        activity.hdrButton.setVisibility(View.GONE);
        // The collage entry is marked unusable while in video mode and set back to "collage_off"
        // on leaving it.
        activity.settingStates.set(8, "collage_useless");
        activity.menuAdapter.notifyDataSetChanged();
        activity.modeButton.setVisibility(View.VISIBLE);
        activity.showVideoControls();
    }

    static void finishRecording(MiMainActivity activity) {
        if (MiApplication.longPressRecording) {
            MiApplication.longPressRecording = false;
            if (activity.takePhotoButton != null) {
                if (aspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle_tall);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.shutter_video_idle);
                }
            }
            // Recordings that ended between 1200 and 10000 ms after recordingStartTime are
            // finished now. Any other length goes to the delayed branch below.
            if (System.currentTimeMillis() - activity.recordingStartTime >= 1200L && System.currentTimeMillis() - activity.recordingStartTime <= 10000L) {
                activity.cancelTimers();
                activity.resetCountdownProgress();
                if (activity.cameraController != null) {
                    activity.cameraController.stopRecording();
                    activity.enableHdrButton();
                }
            } else {
                // Too short (or too long) a recording: finish it later
                new Handler()
                        .postDelayed(new ResetRunnable(activity),
                        1900L - (System.currentTimeMillis() - activity.recordingStartTime));
            }
        } else {
            // With no active recording, drop any queued 275 message before resetting the timer and
            // capture UI, so it cannot fire after this reset.
            activity.timeoutHandler.removeMessages(275);
            activity.cancelTimers();
            activity.resetCountdownProgress();
        }
        // Cleared on every path, including the delayed one, so a new recording request is accepted
        // before a deferred finish has run.
        activity.recordingBusy = false;
    }

    static void refreshVideoSize(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An explicit preference always wins. Otherwise the default depends on getTotalMemory().
        // The rear camera uses vga at 1024 or less, hd from 1025 to 2048, and fhd above that. The
        // front camera uses vga at 1024 or less and hd otherwise. currentVideoSize must keep the
        // same table.
        activity.setVideoSize(resolveVideoSize(activity.glRender.isFrontCamera
                ? MiApplication.getTotalMemoryMb() <= 1024L
                ? preferences.getString("front_camera_video_size", "video_size_vga")
                : preferences.getString("front_camera_video_size", "video_size_hd")
                : MiApplication.getTotalMemoryMb() <= 1024L
                ? preferences.getString("rear_camera_video_size", "video_size_vga")
                : MiApplication.getTotalMemoryMb() > 1024L && MiApplication.getTotalMemoryMb() <= 2048L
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
        // The pro panel shows, with its exposure bar set up for this camera.
        setupZoomSeekBar(activity);
        ((RelativeLayout) activity.findViewById(R.id.tip_layout)).setVisibility(View.VISIBLE);
        activity.exposureAdjusting = false;
        activity.focusAdjusting = false;
        // Pro mode is launched on the UI thread 100 ms after the panels above have been told to
        // close. Exposure and focus adjustment are cleared first.
        activity.getWindow().getDecorView().postDelayed(new ProModeLauncher(activity), 100L);
    }

    /**
     * Same lookup as refreshVideoSize but only returns the size. Both must change together, or the
     * shown size and the applied size will differ.
     */
    static String currentVideoSize(MiMainActivity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return resolveVideoSize(activity.glRender.isFrontCamera
                ? MiApplication.getTotalMemoryMb() <= 1024L
                ? preferences.getString("front_camera_video_size", "video_size_vga")
                : preferences.getString("front_camera_video_size", "video_size_hd")
                : MiApplication.getTotalMemoryMb() <= 1024L
                ? preferences.getString("rear_camera_video_size", "video_size_vga")
                : MiApplication.getTotalMemoryMb() > 1024L && MiApplication.getTotalMemoryMb() <= 2048L
                ? preferences.getString("rear_camera_video_size", "video_size_hd")
                : preferences.getString("rear_camera_video_size", "video_size_fhd"));
    }

    // Switches the preview between the "1x1", "4x3" and full-screen aspect ratios
    static void applyRatio(MiMainActivity activity, String ratio) {
        // Does nothing unless ShootingModeIndicator.enabled is set.
        if (ShootingModeIndicator.enabled) {
            View topMask = activity.findViewById(R.id.switch_group);
            View bottomMask = activity.findViewById(R.id.flash_group);
            View previewBackground = activity.findViewById(R.id.indicator_layout);
            View topBar = activity.findViewById(R.id.flash_button);
            View matrixView = activity.findViewById(R.id.parent_matrix);
            View topPanel = activity.findViewById(R.id.top_bar);
            int topPanelHeight = topPanel.getHeight();
            int screenWidth = ScreenUtil.getScreenWidth();
            int screenHeight = ScreenUtil.getScreenHeight();
            RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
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
                topPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                previewBackground.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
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
                        activity.squareFromFullAnimator.addListener(new PanelLayoutListener(activity, topBar, matrixView, screenHeight, screenWidth, topPanelHeight,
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
                    activity.squareFromFourThreeAnimator.addListener(new PanelLayoutListener2(activity, topBar, matrixView, screenHeight, screenWidth, topPanelHeight, previewParams,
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
                            previewBackground.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                            topPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topPanel.setBackgroundColor(activity.getResources().getColor(R.color.top_bar_full_ratio));
                            previewBackground.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                        }
                        activity.fourThreeRatioAnimator.cancel();
                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        activity.fourThreeRatioAnimator.setDuration(50L);
                        activity.fourThreeRatioAnimator.addListener(new HideViewsAnimationListener(activity, topMask, bottomMask));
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
                        previewBackground.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                        topPanel.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topPanel.setBackgroundColor(activity.getResources().getColor(R.color.top_bar_full_ratio));
                        previewBackground.setBackgroundColor(activity.getResources().getColor(R.color.camera_bg));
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
            if (ScreenUtil.hasNavigationBar(MiApplication.getInstance())) {
                if (ScreenUtil.notchPresent) {
                    previewParams.height = screenHeight;
                    // c.a is only called on API 21 and newer.
                    if (Build.VERSION.SDK_INT >= 21) {
                        BarUtils.setNavBarColor(activity, activity.getResources().getColor(R.color.camera_bg));
                    }
                } else {
                    // When the navigation bar is hidden, the preview is made taller by the value
                    // from c.b().
                    previewParams.height = screenHeight + BarUtils.getNavBarHeight();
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
                        topPanel.setBackgroundColor(activity.getResources().getColor(R.color.top_bar_full_ratio));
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
                    activity.fullRatioAnimator.addListener(new PanelHideListener(activity, topMask, bottomMask, topPanel, previewBackground));
                    activity.fullRatioAnimator.play(topAnimator).with(bottomAnimator);
                    activity.fullRatioAnimator.start();
                    activity.ratioSquare = false;
                    activity.wasSquare = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topPanel.setBackgroundColor(activity.getResources().getColor(R.color.top_bar_full_ratio));
                previewBackground.setBackgroundColor(542724685);
                activity.ratioFourThree = false;
                activity.wasFourThree = false;
            }
            activity.ratioFull = true;
        }
    }

    ImageButton hideControls;

    /**
     * Holds the front-camera effect set aside while the rear camera is in use.
     */
    LocalEffect parkedFrontEffect = null;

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
        activity.localEffectRecycler.setVisibility(View.VISIBLE);
        activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
        // The sticker panel always opens on the online adapter, whatever tab was stored.
        activity.onlineEffectRecycler.setAdapter(activity.onlineEffectAdapter);
        activity.filterRecycler.setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.frame_view_divider).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.preset_view_divider).setVisibility(View.VISIBLE);
        // Other panels are hidden before showStickerTab runs, so that callback sees the
        // sticker panel alone.
        activity.hidePopups();
        showStickerTab(activity);
    }

    // Shows the sticker tab last chosen by the user and selects the active sticker in it.
    static void showStickerTab(MiMainActivity activity) {
        try {
            // Tab 1 is the default when no tab has been stored yet.
            int tab = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.categoryAdapter.showCategory(tab);
            // Tabs 8 and 9 hand this same list object to stampAdapter.filePaths. Clearing it here
            // therefore also empties what that adapter reads, until a tab refills it.
            activity.stampPaths.clear();
            // Shared by all branches; each branch that searches starts from 0.
            int index = 0;
            if (tab == 0) {
                activity.downloadedPaths.clear();
                // "delete" always occupies position 0, ahead of any downloaded file names.
                activity.downloadedPaths.add("delete");
                File dir = new File(EffectFileUtil.getDownloadDir());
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
                activity.downloadEffectAdapter.setData(activity.downloadedPaths);
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                // categoryRecycler is made visible for tabs 0 through 6 and left unchanged for tabs 7 to
                // 9.
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.downloadEffectAdapter);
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
                                activity.downloadEffectAdapter.setSelection(index);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // selection is optional
                    }
                }
            } else if (tab == 1) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.localEffectRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.onlineEffectAdapter);
            } else if (tab == 2) {
                activity.effectScroll.setVisibility(View.VISIBLE);
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.newEffectAdapter);
                // Items are loaded only when all four new-effect lists reach newEffectCount. Until then
                // newEffectAdapter is attached with whatever items it already had.
                if (OnlineEffectStore.newEffectUrls.size() == OnlineEffectStore.newEffectCount
                        && OnlineEffectStore.newEffectIcons.size() == OnlineEffectStore.newEffectCount
                        && OnlineEffectStore.newEffectTitles.size() == OnlineEffectStore.newEffectCount
                        && OnlineEffectStore.newEffectExtras.size() == OnlineEffectStore.newEffectCount) {
                    activity.newEffectAdapter.setData(OnlineEffectStore.newEffectUrls, OnlineEffectStore.newEffectIcons,
                            OnlineEffectStore.newEffectTitles, OnlineEffectStore.newEffectExtras);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < OnlineEffectStore.newEffectUrls.size(); index++) {
                                String name = UrlUtil.getFileName(OnlineEffectStore.newEffectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.newEffectAdapter.setSelection(index);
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
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.summerEffectAdapter);
                // The same all-lists-complete rule applies to films, and below it to LUTs, beauty
                // items and effects.
                if (OnlineEffectStore.summerEffectUrls.size() == OnlineEffectStore.summerEffectCount
                        && OnlineEffectStore.summerEffectIcons.size() == OnlineEffectStore.summerEffectCount) {
                    activity.summerEffectAdapter.setData(OnlineEffectStore.summerEffectUrls, OnlineEffectStore.summerEffectIcons);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < OnlineEffectStore.summerEffectUrls.size(); index++) {
                                String name = UrlUtil.getFileName(OnlineEffectStore.summerEffectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.summerEffectAdapter.setSelection(index);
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
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.sceneEffectAdapter);
                if (OnlineEffectStore.sceneEffectUrls.size() == OnlineEffectStore.sceneEffectCount
                        && OnlineEffectStore.sceneEffectIcons.size() == OnlineEffectStore.sceneEffectCount) {
                    activity.sceneEffectAdapter.setData(OnlineEffectStore.sceneEffectUrls, OnlineEffectStore.sceneEffectIcons);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < OnlineEffectStore.sceneEffectUrls.size(); index++) {
                                String name = UrlUtil.getFileName(OnlineEffectStore.sceneEffectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    // The scene adapter's positions are one ahead of the sceneEffectUrls
                                    // indexes. The URL at index 2 is selected as position 3. The
                                    // other tabs pass the index unchanged.
                                    activity.sceneEffectAdapter.setSelection(index + 1);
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
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.frameEffectAdapter);
                if (OnlineEffectStore.frameEffectUrls.size() == OnlineEffectStore.frameEffectCount
                        && OnlineEffectStore.frameEffectIcons.size() == OnlineEffectStore.frameEffectCount) {
                    activity.frameEffectAdapter.setData(OnlineEffectStore.frameEffectUrls, OnlineEffectStore.frameEffectIcons);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < OnlineEffectStore.frameEffectUrls.size(); index++) {
                                String name = UrlUtil.getFileName(OnlineEffectStore.frameEffectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.frameEffectAdapter.setSelection(index);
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
                activity.localEffectRecycler.setVisibility(View.GONE);
                activity.onlineEffectRecycler.setVisibility(View.VISIBLE);
                activity.filterRecycler.setVisibility(View.INVISIBLE);
                activity.stampRecycler.setVisibility(View.INVISIBLE);
                activity.categoryRecycler.setVisibility(View.VISIBLE);
                activity.onlineEffectRecycler.setAdapter(activity.glassesEffectAdapter);
                if (OnlineEffectStore.glassesEffectUrls.size() == OnlineEffectStore.glassesEffectCount
                        && OnlineEffectStore.glassesEffectIcons.size() == OnlineEffectStore.glassesEffectCount) {
                    activity.glassesEffectAdapter.setData(OnlineEffectStore.glassesEffectUrls, OnlineEffectStore.glassesEffectIcons);
                    if (activity.cameraEnabled) {
                        try {
                            for (; index < OnlineEffectStore.glassesEffectUrls.size(); index++) {
                                String name = UrlUtil.getFileName(OnlineEffectStore.glassesEffectUrls.get(index));
                                if (name != null && activity.currentOnlineEffect != null
                                        && name.contains(activity.currentOnlineEffect.name)) {
                                    activity.glassesEffectAdapter.setSelection(index);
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
                activity.stampAdapter.fromAssets = true;
                activity.stampAdapter.notifyDataSetChanged();
                activity.stampRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.localEffectRecycler.setVisibility(View.INVISIBLE);
                activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
            } else if (tab == 8) {
                activity.stampRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.localEffectRecycler.setVisibility(View.INVISIBLE);
                activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
                // currentDir is replaced on each visit to tab 8 or 9. A missing directory leaves
                // stampPaths empty, and the grid is refreshed with no items.
                activity.currentDir = new File(EffectFileUtil.getStickerDir() + File.separator + "emojis");
                if (activity.currentDir != null && activity.currentDir.exists() && activity.currentDir.isDirectory()) {
                    File[] files = activity.currentDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            activity.stampPaths.add(file.getAbsolutePath());
                        }
                    }
                }
                activity.stampAdapter.fromAssets = false;
                activity.stampAdapter.filePaths = activity.stampPaths;
                activity.stampAdapter.notifyDataSetChanged();
            } else if (tab == 9) {
                activity.stampRecycler.setVisibility(View.VISIBLE);
                activity.effectScroll.setVisibility(View.INVISIBLE);
                activity.localEffectRecycler.setVisibility(View.INVISIBLE);
                activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
                activity.currentDir = new File(EffectFileUtil.getStickerDir() + File.separator + "other");
                if (activity.currentDir != null && activity.currentDir.exists() && activity.currentDir.isDirectory()) {
                    File[] files = activity.currentDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            activity.stampPaths.add(file.getAbsolutePath());
                        }
                    }
                }
                activity.stampAdapter.fromAssets = false;
                activity.stampAdapter.filePaths = activity.stampPaths;
                activity.stampAdapter.notifyDataSetChanged();
            }
            // A matched selection returns before this line, so clearSelection runs only when no
            // selection was made. It also runs for a stored tab outside 0 to 9, where nothing
            // above changes.
            activity.stampAdapter.clearSelection();
        } catch (Exception e) {
            // the panel stays as it was
        }
    }

    static void switchCamera(MiMainActivity activity, int cameraIndex) {
        // While ClickGuard blocks, the whole switch is skipped, including the analytics event.
        if (!ClickGuard.isBlocked(MiApplication.appChannel)) {
            if (activity.settingsShown) {
                activity.hideSettingsPanel();
            }
            activity.cancelPanelTimer();
            // An open exposure panel is closed before switching, so it never stays on screen for
            // the other camera.
            if (activity.cameraSwitchButton.isSelected()) {
                activity.hideExposureControls();
            }
            if (activity.exitButton.isSelected()) {
                activity.hideExitPanel();
            }
            // frontCamera still describes the camera before the switch, because the switch itself
            // is only posted to the render thread below. True here means the user is moving to the
            // rear camera.
            if (activity.glRender.isFrontCamera) {
                // The first local effect is only kept on the front camera.
                if (activity.currentLocalEffect != null && activity.currentLocalEffect == EffectRegistry.localEffects.get(0)) {
                    activity.parkedFrontEffect = activity.currentLocalEffect;
                    activity.applyFilterParam(new LocalEffect("none", -1, "none", "passthrough"));
                }
                MobclickAgent.onEvent(activity, "main_click_rear_camera");
                // The front flash preference is forced off whenever the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else {
                // Switching back to the front camera reapplies whatever was stashed when it was
                // left.
                if (activity.parkedFrontEffect != null) {
                    activity.applyFilterParam(activity.parkedFrontEffect);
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
            if (ShootingModeIndicator.getMode() == 5) {
                if (!activity.isLensZoomVisible) {
                    activity.findViewById(R.id.tip_layout).setAlpha(0.0F);
                } else {
                    activity.findViewById(R.id.tip_layout).setAlpha(1.0F);
                    // zoomIcon may be null here, and then only the alpha changes.
                    if (activity.zoomIcon != null) {
                        activity.zoomIcon.setVisibility(View.GONE);
                    }
                }
            }
            // All UI changes above happen before the camera actually switches on the render
            // thread.
            activity.glRender.runOnRenderThread(new CaptureRunnable(activity, cameraIndex));
        }
    }

    static void restoreRearExposureBar(MiMainActivity activity) {
        CameraParams.ExposureRange range = activity.cameraController.cameraParams.getExposureRange();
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
        activity.scheduleHideControls(2000L);
        // Without a range the seek bar keeps its previous progress.
        if (range != null) {
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.maxValue - range.minValue) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    static void showFrontExposure(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "main_click_led");
        CameraParams.ExposureRange range = activity.cameraController.cameraParams.getExposureRange();
        if (range != null) {
            int offset = -range.minValue;
            double max = range.maxValue;
            // The progress is shifted by -min and then raised by half of max, rounded up. For min
            // -12 and max 12 this gives 12 + 6 = 18.
            activity.exposureSeekBar.setProgress(offset + (int) Math.ceil(max / 2.0));
            // The stored front exposure is reset to 0 whenever a range is available, whatever the
            // bar shows.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", 0).apply();
        } else {
            try {
                Toaster.makeText(activity, activity.getResources().getString(R.string.toast_camera_error)).show();
            } catch (Exception e) {
                // toast is best effort
            }
        }
        // The exposure panel is shown even when no range exists and only the toast appeared.
        activity.cameraSwitchButton.setSelected(true);
        activity.cameraSwitchButton.setImageResource(R.drawable.front_led_or_exposure_on);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.exitButton.setVisibility(View.INVISIBLE);
        activity.exposureLabel.setVisibility(View.VISIBLE);
        activity.exposureResetButton.setVisibility(View.VISIBLE);
        activity.zoomControls.setVisibility(View.INVISIBLE);
    }

    static void toggleHdr(MiMainActivity activity) {
        // HDR can be toggled only while not capturing, when supported, and outside indicator mode
        // 4. Any other case falls through to the error branch below.
        if (!activity.isCapturing && activity.isHdrSupported() && ShootingModeIndicator.getMode() != 4) {
            if (!activity.hdrButton.isSelected()) {
                // HDR excludes the other shooting modes, so turn them off first.
                activity.resetModeViews();
                if (activity.isFilterPanelShown()) {
                    activity.hideFilterPanel();
                }
                if (activity.isNightMode() && ShootingModeIndicator.getMode() != 4) {
                    activity.resetShootingMode();
                }
                if (activity.isPortraitMode() && ShootingModeIndicator.getMode() != 4) {
                    activity.resetShootingMode();
                }
                if (activity.beautyActive) {
                    activity.disableBeauty();
                }
                if (isSlowMotion() && ShootingModeIndicator.getMode() != 4) {
                    activity.disableSlowMotion();
                }
                // The filter is cleared on every HDR enable, unlike the conditional resets around
                // it.
                activity.clearFilter();
                if (activity.isTimerOn) {
                    // A running self-timer is turned off by setting its delay to 0.
                    activity.setTimerDelay(0);
                }
                // The render effect mode is reset to 0 on both the renderer and the activity
                // field, so the two stay in step.
                if (activity.effectMode != 0) {
                    activity.glRender.setEffectMode(0);
                    activity.effectMode = 0;
                }
                if (activity.isGridShown) {
                    activity.hideGrid();
                }
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // The flag is cleared right after the show attempt, even if show threw. The tip is
                // therefore attempted at most once per install.
                if (defaultSharedPreferences.getBoolean("preference_first_use_hdr", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.hdr_tip_a));
                    builder.setMessage(activity.getResources().getString(R.string.hdr_tip_b));
                    builder.setPositiveButton(activity.getResources().getString(R.string.hdr_tip_c), null);
                    AlertDialog dialog = builder.create();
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
                activity.hdrButton.setImageResource(R.drawable.hdr_selected);
                activity.hdrButton.setSelected(true);
                // This returns after enabling, so the next press reaches disableHdr instead.
                return;
            }
            activity.disableHdr();
            return;
        }
        // During capture or in mode 4 the press is ignored silently. Otherwise the user gets a
        // toast.
        if (ShootingModeIndicator.getMode() != 4 && !activity.isCapturing) {
            try {
                Toaster.makeText(activity, activity.getResources().getString(R.string.hdr_not_supported)).show();
            } catch (Exception e) {
                // toast is best effort
            }
            if (activity.cameraController.cameraEngine != null) {
                // The event value is the SDK level, hdrState and hardwareLevel joined by commas.
                // It is sent only when cameraEngine exists.
                MobclickAgent.onEvent(activity, "hdr_error_para",
                        Build.VERSION.SDK_INT + "," + activity.hdrState + "," + activity.cameraController.cameraEngine.hardwareLevel);
            }
        }
    }

    /**
     * Static, so these values are shared by every instance of the activity in the process.
     */
    public static float zoomStep;

    public static float zoomLimit;

    static int enterProductionCount;

    private int modeIndex;



    int filterLevel;

    ArrayList<String> galleryPaths = new ArrayList<>();

    TimerTask thumbnailTask;

    FrameLayout flipContainer;

    ImageView flipFrontImage;

    ImageView flipBackImage;

    LinearLayout record4kLayout;

    LinearLayout square1440Layout;

    public ImageButton albumButton;

    public boolean videoSaved = false;

    public boolean effectApplied = false;

    long rotationStartTime = 0L;

    // Shows the 4K and square 1440 options only where the device supports them.
    static void updateVideoOptionsVisibility(MiMainActivity activity) {
        // Modes other than 0 and 1 leave both options as they are.
        if (ShootingModeIndicator.getMode() == 1 || ShootingModeIndicator.getMode() == 0) {
            // The front camera never shows 4K. Both support flags count as false when absent.
            if (activity.glRender.isFrontCamera) {
                activity.record4kLayout.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.square1440Layout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.square1440Layout.setVisibility(View.GONE);
                return;
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.record4kLayout.setVisibility(View.VISIBLE);
            } else {
                activity.record4kLayout.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.square1440Layout.setVisibility(View.VISIBLE);
                return;
            }
            activity.square1440Layout.setVisibility(View.GONE);
        }
    }

    static void openMorePanel(MiMainActivity activity) {
        MobclickAgent.onEvent(activity, "main_click_more");
        if (activity.collageMode) {
            activity.collageIndicator.setVisibility(View.GONE);
        }
        // Dual mode is exited before the panel is shown.
        if (activity.dualMode) {
            activity.exitDualMode();
        }
        // settingStates must hold at least 12 entries, with a non-null entry at index 11, or this
        // line throws.
        if (activity.settingStates.get(11).equals("night_on")) {
            activity.nightBar.setVisibility(View.GONE);
        }
        ((FrameLayout) activity.findViewById(R.id.more_panel)).setVisibility(View.VISIBLE);
        activity.moreButton.setSelected(true);
        activity.moreButton.setImageResource(R.drawable.more_button_selected);
    }

    // Opens the newest capture in the image viewer, or the album when the folder has none.
    static void openGallery(MiMainActivity activity) {
        activity.hidePopups();
        activity.resetShutterState();
        try {
            if (ClickGuard.isBlocked(MiApplication.appChannel)) {
                return;
            }
            // Cleared first so repeated openings do not pile up old paths.
            activity.galleryPaths.clear();
            ArrayList<Image> list = new ArrayList<>();
            String path = StorageHelper.getSaveDir(activity.cameraUtils.readStorageFlag()).getPath();
            // Only the last path segment is used as the bucket name: "/a/b/Pics" gives "Pics". A
            // path without a separator is used whole, because lastIndexOf returns -1.
            String folder = path.substring(path.lastIndexOf(File.separator) + 1);
            // Rows are matched by bucket display name only, so a folder with the same name
            // anywhere on storage is included too.
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "date_added"}, "bucket_display_name =?", new String[]{folder},
                    "date_added");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    list.add(new Image(data, dateAdded, null, 0L));
                }
                cursor.close();
            }
            Cursor videoCursor = activity.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "date_added"}, "bucket_display_name =?", new String[]{folder},
                    "date_added");
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    String data = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                    long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex("date_added"));
                    list.add(new Image(data, dateAdded, null, 0L));
                }
                videoCursor.close();
            }
            // Images and videos land in one list. Their final order comes only from this sort, not
            // from the two queries' date_added ordering.
            Collections.sort(list, new Image());
            for (Image image : list) {
                String imagePath = image.path;
                // Entries with a null path, or a path that does not contain the folder name, are
                // dropped.
                if (imagePath != null && imagePath.contains(folder)) {
                    activity.galleryPaths.add(imagePath);
                }
            }
            // An empty result opens the album instead of the viewer. The viewer is always started
            // at position 0 of the sorted list.
            if (activity.galleryPaths != null && activity.galleryPaths.size() > 0) {
                try {
                    // Counted and persisted only when the viewer path is taken. Because the
                    // counter is static, it keeps growing across activity instances in the same
                    // process.
                    enterProductionCount++;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putInt("enter_production_activity_count", enterProductionCount).apply();
                    ImageHolder.setImages(activity.galleryPaths);
                    Intent intent = new Intent(activity, MiImageShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folder);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
                    MobclickAgent.onEvent(activity, "main_click_gallery");
                } catch (Exception e) {
                }
            } else {
                try {
                    Intent intent = new Intent(activity, MiAlbumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
                } catch (Exception e) {
                }
            }
        } catch (SQLiteException e) {
            // A failed media query, or any other error, falls back to the album. Errors while
            // starting either screen are swallowed.
            try {
                Intent intent = new Intent(activity, MiAlbumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
            } catch (Exception e2) {
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, MiAlbumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
            } catch (Exception e2) {
            }
        }
        // This runs after every branch above, including the fallbacks. The thumbnail task is
        // cancelled and then nulled so it cannot be cancelled twice.
        if (activity.dualMode) {
            if (activity.thumbnailTask != null) {
                activity.thumbnailTask.cancel();
                activity.thumbnailTask = null;
            }
            if (activity.avatarView != null) {
                activity.avatarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Remembers the current filter and switches the preview to a plain passthrough effect.
    static void clearEffects(MiMainActivity activity) {
        // The filter in use is saved before the render is set to NONE; swapping these two lines
        // would save NONE, and restoreEffects would then have nothing to put back.
        activity.currentFilter = activity.glRender.currentFilterType;
        activity.glRender.setFilter(FilterType.NONE);
        // Only the render is zeroed here. The beautyLevel and filterLevel fields keep their
        // values, and restoreEffects reads those fields to reapply the levels.
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setFilterLevel(0);
        LocalEffect passthrough = new LocalEffect("none", -1, "none", "passthrough");
        EffectChangeSource source = createFilter(passthrough.type,
                EffectFileUtil.getLocalEffectDir() + "/" + passthrough.folder);
        source.setListener(activity);
        // The new passthrough source replaces previewEffect only when a preview holder exists.
        // Otherwise the previous controller stays in place.
        if (activity.previewHolder != null) {
            activity.previewEffect = source;
            activity.previewEffect.setOrientation(activity.cameraHelper.getOrientation());
            activity.previewHolder.setEffect(activity.previewEffect);
        }
        // Upper clamp only, so 7 becomes 5 and 0 stays 0. No lower bound is applied.
        if (activity.faceLevel > 5) {
            activity.faceLevel = 5;
        }
        if (activity.previewHolder != null && activity.previewHolder.renderer != null) {
            activity.previewHolder.renderer.setFaceState(activity.faceLevel);
        }
        activity.effectApplied = false;
        activity.showTransientText(activity.getResources().getString(R.string.tip_effects_cleared));
    }

    // Puts back the filter, effect and levels that were active before clearEffects.
    static void restoreEffects(MiMainActivity activity) {
        TextView view = (TextView) activity.findViewById(R.id.effect_tip_text);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // A named filter wins whenever both its name and its type are set. Otherwise the plain
        // filter saved by clearEffects is used.
        if (activity.currentFilterName != null && activity.lookupFilterType != null) {
            activity.glRender.setLookupFilter(activity.currentFilterName, activity.lookupFilterType);
        } else {
            activity.glRender.setFilter(activity.currentFilter);
        }
        // Priority is local, then online, then group effect. effectApplied ends true exactly when
        // one of them is reapplied.
        if (activity.currentLocalEffect != null) {
            // A collage layout replaces the local effect, but it is only checked when a local
            // effect is also set.
            if (activity.currentCollageLayout != null) {
                activity.applyFilterParam(activity.currentCollageLayout);
                activity.effectApplied = true;
            } else {
                activity.applyFilterParam(activity.currentLocalEffect);
                activity.effectApplied = true;
            }
        } else if (activity.currentOnlineEffect != null) {
            activity.applyEffectParam(activity.currentOnlineEffect);
            activity.effectApplied = true;
        } else if (activity.currentFacePreset != null) {
            activity.applyFacePreset(activity.currentFacePreset);
            activity.effectApplied = true;
        } else {
            activity.effectApplied = false;
        }
        // Zero means "not set" here. A level of 0 is skipped, so the render keeps the 0 that
        // clearEffects gave it.
        if (activity.beautyLevel != 0) {
            activity.glRender.setBeautyLevel(activity, activity.beautyLevel);
        }
        if (activity.filterLevel != 0) {
            activity.glRender.setFilterLevel(activity.filterLevel);
        }
    }

    // Flips the preview container from the sharp frame to a blurred, mirrored copy of it.
    static void playFlipAnimation(MiMainActivity activity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Shrinks to a tenth and flips vertically in one step, so a 1080x1920 frame becomes an
        // upside-down 108x192 copy before the radius-5 blur runs on it.
        matrix.postScale(0.1F, -0.1F);
        Bitmap blurred = ImageUtils.blur(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false), 5);
        activity.flipFrontImage.setImageBitmap(bitmap);
        activity.flipBackImage.setImageBitmap(blurred);
        // Scales with screen density: a density of 3 gives 30000. The large distance keeps the 3D
        // flip from stretching the views.
        activity.flipContainer.setCameraDistance(activity.getResources().getDisplayMetrics().density * 10000.0F);
        FlipAnimator.Builder builder = new FlipAnimator.Builder(activity.flipContainer);
        builder.frontViewId = R.id.forever;
        builder.backViewId = R.id.preview_image;
        builder.direction = 1;
        // Rotation is limited by either a distance or a count, never both. The distance must still
        // be unset (-1) before the count is set below.
        if (builder.rotationDistance != -1.0F) {
            throw new IllegalArgumentException("You cannot specify both distance and count for rotation limitation.");
        }
        builder.rotationCount = 1.0F;
        // Only directions 0, 1 and 2 are accepted. Anything else, including an unset -1, ends in
        // the exception below.
        if (builder.direction != -1) {
            int direction = builder.direction;
            if (direction == 1 || direction == 2 || direction == 0) {
                FlipAnimator animator = new FlipAnimator(builder);
                animator.autoRotate = false;
                // The extra jump to 180 happens only on the first call, while rotationStartTime is
                // still 0. Every call then resets to 0 and turns to 180 with 1000 as the second
                // argument.
                if (activity.rotationStartTime == 0L) {
                    animator.rotate(180.0F, 0);
                }
                animator.rotate(0.0F, 0);
                activity.rotationStartTime = System.currentTimeMillis();
                animator.rotate(180.0F, 1000);
                return;
            }
        }
        throw new IllegalArgumentException("You must specify a direction!");
    }

    static void updateFlashButtons(MiMainActivity activity) {
        // A null glRender takes the front-camera branch.
        if (activity.glRender != null && !activity.glRender.isFrontCamera) {
            if (activity.flashButton != null) {
                activity.flashButton.setClickable(true);
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            if (activity.cameraSwitchButton != null) {
                activity.cameraSwitchButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (activity.flashButton != null) {
                activity.flashButton.setClickable(false);
                activity.flashButton.setVisibility(View.INVISIBLE);
            }
            if (activity.cameraSwitchButton != null) {
                activity.cameraSwitchButton.setSelected(false);
                activity.cameraSwitchButton.setVisibility(View.VISIBLE);
                if (activity.isFlashLocked()) {
                    activity.cameraSwitchButton.setClickable(false);
                    activity.cameraSwitchButton.setImageResource(R.drawable.flash_icon_disabled);
                } else {
                    activity.cameraSwitchButton.setClickable(true);
                    activity.cameraSwitchButton.setImageResource(R.drawable.flash_icon_off);
                    // Each time the front camera is shown unlocked, the field is reset to off. The
                    // saved preference is not touched here.
                    activity.frontFlashMode = "front_flash_off";
                }
            }
        }
        // Collage mode disables the rear flash whichever camera is active.
        if (activity.collageMode) {
            if (activity.flashButton != null) {
                activity.flashButton.setImageResource(R.drawable.flash_icon_disabled);
                activity.flashButton.setClickable(false);
            }
        } else {
            activity.updateRearFlashButton();
        }
    }

    // Configures the zoom bar with one section per zoom step of the camera.
    static void setupZoomSeekBar(MiMainActivity activity) {
        int minZoom = activity.cameraController.minZoomLevel;
        int maxZoom = activity.cameraController.maxZoomLevel;
        // Zoom levels are scaled by the step: levels 0..10 with a step of 0.4 give a bar from 0.0
        // to 4.0 with 10 sections. Equal min and max levels give 0 sections.
        float minValue = minZoom * activity.cameraController.stepSize;
        float maxValue = maxZoom * activity.cameraController.stepSize;
        int sectionCount = maxZoom - minZoom;
        BubbleConfigBuilder configBuilder = activity.intensitySeekBar.getConfigBuilder();
        configBuilder.min = minValue;
        configBuilder.progress = minValue;
        configBuilder.max = maxValue;
        // The later assignment wins, so the bar always starts at 0.0 rather than at minValue.
        configBuilder.progress = 0.0F;
        configBuilder.floatType = true;
        configBuilder.sectionCount = sectionCount;
        configBuilder.showSectionText = true;
        configBuilder.sectionTextPosition = 2;
        configBuilder.autoAdjustSectionMark = true;
        BubbleSeekBar bar = configBuilder.seekBar;
        bar.min = configBuilder.min;
        bar.max = configBuilder.max;
        bar.progress = configBuilder.progress;
        bar.floatType = configBuilder.floatType;
        bar.trackSize = configBuilder.trackSize;
        bar.secondTrackSize = configBuilder.secondTrackSize;
        bar.thumbRadius = configBuilder.thumbRadius;
        bar.thumbRadiusOnDragging = configBuilder.thumbRadiusOnDragging;
        bar.trackColor = configBuilder.trackColor;
        bar.secondTrackColor = configBuilder.secondTrackColor;
        bar.thumbColor = configBuilder.thumbColor;
        bar.sectionCount = configBuilder.sectionCount;
        bar.showSectionMark = configBuilder.showSectionMark;
        bar.autoAdjustSectionMark = configBuilder.autoAdjustSectionMark;
        bar.showSectionText = configBuilder.showSectionText;
        bar.sectionTextSize = configBuilder.sectionTextSize;
        bar.sectionTextColor = configBuilder.sectionTextColor;
        bar.sectionTextPosition = configBuilder.sectionTextPosition;
        bar.sectionTextInterval = configBuilder.sectionTextInterval;
        bar.showThumbText = configBuilder.showThumbText;
        bar.thumbTextSize = configBuilder.thumbTextSize;
        bar.thumbTextColor = configBuilder.thumbTextColor;
        bar.showProgressInFloat = configBuilder.showProgressInFloat;
        // A negative duration falls back to 200 ms.
        if (configBuilder.animDuration < 0L) {
            bar.animDuration = 200L;
        } else {
            bar.animDuration = configBuilder.animDuration;
        }
        bar.touchToSeek = configBuilder.touchToSeek;
        bar.seekStepSection = configBuilder.seekStepSection;
        bar.seekBySection = configBuilder.seekBySection;
        bar.bubbleColor = configBuilder.bubbleColor;
        bar.bubbleTextSize = configBuilder.bubbleTextSize;
        bar.bubbleTextColor = configBuilder.bubbleTextColor;
        bar.alwaysShowBubble = configBuilder.alwaysShowBubble;
        bar.alwaysShowBubbleDelay = configBuilder.alwaysShowBubbleDelay;
        bar.hideBubble = configBuilder.hideBubble;
        bar.rtl = configBuilder.rtl;
        bar.initConfigByPriority();
        bar.calculateRadiusOfBubble();
        // An existing listener is told the new progress once. The getProgress results are
        // discarded.
        if (bar.progressListener != null) {
            BubbleSeekBar.OnProgressChangedListener listener = bar.progressListener;
            bar.getProgress();
            listener.onProgressChanged(bar.getProgressFloat());
            bar.getProgress();
            bar.getProgressFloat();
        }
        bar.configBuilder = null;
        bar.requestLayout();
        // Both the section labels and the listener are given sectionCount and minZoom. They are
        // installed after the configuration has been copied into the bar.
        activity.intensitySeekBar.setCustomSectionTextArray(new ZoomSectionTextProvider(activity, sectionCount, minZoom));
        activity.intensitySeekBar.setOnProgressChangedListener(new BeautySeekListener(activity, sectionCount, minZoom));
    }

    static void postTipUpdate(MiMainActivity activity) {
        TextView view = (TextView) activity.findViewById(R.id.tip_text);
        // The view id must be in the current layout, since findViewById returns null otherwise.
        // The update runs 500 ms later.
        view.postDelayed(new TransientTextRunnable(activity, view), 500L);
    }

    // Restores the saved flash mode and exposure of the active camera.
    static void restoreExposure(MiMainActivity activity) {
        if (activity.glRender != null) {
            // For the front camera, only "front_led_on" schedules the saved exposure. Flash off
            // and flash on return without applying it, and an unknown mode changes nothing.
            if (activity.glRender.isFrontCamera) {
                int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("front_camera_exposure", 0);
                activity.frontFlashMode = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("preference_front_flash", "front_flash_off");
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    MiApplication.frontFlashOn = false;
                    activity.cameraSwitchButton.setImageResource(R.drawable.flash_icon_off);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    MiApplication.frontFlashOn = true;
                    activity.cameraSwitchButton.setImageResource(R.drawable.flash_icon_on);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    MiApplication.frontFlashOn = false;
                    activity.cameraSwitchButton.setImageResource(R.drawable.front_led_or_exposure_on);
                    // new Handler() binds to the calling thread's looper, so this must be called
                    // on a looper thread such as the UI thread. The exposure is applied 200 ms
                    // later.
                    new Handler().postDelayed(new BeautyLevelRunnable(activity, exposure), 200L);
                }
                return;
            }
            // The rear camera always schedules its saved exposure, which defaults to 0.
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            new Handler().postDelayed(new BeautyZoomLevelRunnable(activity, exposure), 200L);
        }
    }

    // Applies the preview aspect that matches the saved video size; the default depends on device memory.
    static void restoreVideoAspect(MiMainActivity activity) {
        if (ShootingModeIndicator.getMode() == 1 || ShootingModeIndicator.getMode() == 0) {
            try {
                if (activity.glRender.isFrontCamera) {
                    String videoSize;
                    // The default size depends on total memory. Front: at most 1024 gives vga,
                    // above that hd. Rear: at most 1024 gives vga, up to 2048 hd, above that fhd.
                    // For example, a rear camera with 1536 and nothing saved gets hd, which maps
                    // to "fs".
                    if (MiApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                                .getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                                .getString("front_camera_video_size", "video_size_hd");
                    }
                    // uhd, fhd and hd all map to "fs", video_size_1_1 maps to "1x1", and vga maps
                    // to "4x3".
                    if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                            && !videoSize.equals("video_size_hd")) {
                        if (videoSize.equals("video_size_1_1")) {
                            applyRatio(activity, "1x1");
                            return;
                        }
                        if (videoSize.equals("video_size_vga")) {
                            applyRatio(activity, "4x3");
                        }
                        // Any other saved value leaves the aspect unchanged.
                        return;
                    }
                    applyRatio(activity, "fs");
                    return;
                }
                String videoSize;
                if (MiApplication.getTotalMemoryMb() <= 1024L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (MiApplication.getTotalMemoryMb() > 1024L && MiApplication.getTotalMemoryMb() <= 2048L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                        && !videoSize.equals("video_size_hd")) {
                    if (videoSize.equals("video_size_1_1")) {
                        applyRatio(activity, "1x1");
                        return;
                    }
                    if (videoSize.equals("video_size_vga")) {
                        applyRatio(activity, "4x3");
                    }
                    return;
                }
                applyRatio(activity, "fs");
            } catch (Exception e) {
                // Any error while reading the setting falls back to "fs".
                applyRatio(activity, "fs");
            }
        }
    }

    public static float focusOffset;

    boolean fastSwitching;

    private Timer sleepTimer;

    private PrimaryMessageTask sleepTask;

    private SecondaryMessageTask progressTask;

    /**
     * Only acts when sleep mode is enabled in preferences. It stops the timer entirely and drops
     * any queued 273 message, so no sleep check fires until startSleepTimer runs again. It also
     * records now as the last activity time.
     */
    static void stopSleepTimer(MiMainActivity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer != null) {
                activity.sleepTimer.cancel();
                activity.sleepTimer = null;
            }
            if (activity.sleepHandler != null) {
                activity.sleepHandler.removeMessages(273);
            }
            activity.lastActivityTime = System.currentTimeMillis();
        }
    }

    static void applyFlashMode(final MiMainActivity activity) {
        try {
            // When the controller accepts the mode, the same mode is applied again 700 ms later.
            // The delayed call reads flashMode and the controller at run time, so it can see a
            // newer mode or a null controller.
            if (activity.cameraController != null && activity.cameraController.supportsFlashMode(activity.flashMode)) {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.cameraController != null) {
                            activity.cameraController.cameraParams.setFlashMode(activity.flashMode);
                        }
                    }
                }, 700L);
            }
            return;
        } catch (Exception e) {
            // Failures while switching the flash are ignored.
            return;
        }
    }

    static void refreshSettingStates(MiMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String grid = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String timer = defaultSharedPreferences.getString("preference_timer", "0");
        String sound = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        // The list must hold at least five entries. This check only rules out null and empty.
        if (activity.settingStates != null && activity.settingStates.size() > 0) {
            // Strips the "preference_" prefix from the grid value.
            activity.settingStates.set(1, grid.substring(11, grid.length()));
            // For example, the default "0" becomes "timer_0s".
            activity.settingStates.set(3, "timer_" + timer + "s");
            activity.settingStates.set(4, sound);
            activity.menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only acts when sleep mode is enabled. The Timer is reused, and any earlier task is cancelled
     * first, so only one task at a time posts message 273.
     */
    static void startSleepTimer(MiMainActivity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
            if (activity.sleepTimer == null) {
                activity.sleepTimer = new Timer();
            }
            if (activity.sleepTask != null) {
                activity.sleepTask.cancel();
            }
            if (activity.sleepTimer != null) {
                activity.sleepTask = activity.new PrimaryMessageTask();
                // The first check runs after 1 s, then every 30 s.
                activity.sleepTimer.schedule(activity.sleepTask, 1000L, 30000L);
            }
            activity.lastActivityTime = System.currentTimeMillis();
        }
    }

    /**
     * Does nothing when the holder or its renderer is missing. The renderer is reset before the
     * level is applied, and any exception it throws is swallowed.
     */
    static void applyBeautyLevel(MiMainActivity activity) {
        try {
            if (activity.previewHolder == null) {
                return;
            }
            GLRender renderer = activity.previewHolder.renderer;
            if (renderer == null) {
                return;
            }
            renderer.reset();
            renderer.setFaceState(activity.faceLevel);
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void resetThumbnail(MiMainActivity activity) {
        // Padding is read before the image changes and reapplied afterwards, so the thumbnail
        // keeps its inset. Clears captureRequested as its last step.
        CircleImageView view = (CircleImageView) activity.findViewById(R.id.parent_matrix);
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setImageBitmap(null);
        view.setImageResource(R.drawable.thumbnail_placeholder);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        activity.captureRequested = false;
    }

    /**
     * Each animator is cancelled and then set to null, so later null checks treat it as no longer
     * running.
     */
    static void cancelAnimations(MiMainActivity activity) {
        if (activity.flashAnimator != null) {
            activity.flashAnimator.cancel();
            activity.flashAnimator = null;
        }
        if (activity.fadeOutAnimation != null) {
            activity.fadeOutAnimation.cancel();
            activity.fadeOutAnimation = null;
        }
        if (activity.focusAnimator != null) {
            activity.focusAnimator.cancel();
            activity.focusAnimator = null;
        }
    }

    /**
     * Rounding mode 4 is HALF_UP. The float is widened to double first, so 1.25f becomes 1.3, but
     * 2.35f (stored as 2.3499999…) becomes 2.3.
     */
    static float formatLevel(float value) {
        return BigDecimal.valueOf(value).setScale(1, 4).floatValue();
    }

    static void openFilterStore(MiMainActivity activity) {
        // The result comes back to onActivityResult with request code 3.
        activity.startActivityForResult(new Intent(activity, MiShopActivity.class), 3);
        activity.overridePendingTransition(R.anim.design_snackbar_in, R.anim.shop_exit);
    }

    /**
     * Forwards event 10004 only while cameraEnabled is set.
     */
    static void notifyIfCameraEnabled(MiMainActivity activity) {
        if (activity.cameraEnabled) {
            activity.applyBeautyForMode(10004);
        }
    }

    /**
     * The counter advances even when there is no progress bar, so it stays in step with the timer
     * ticks.
     */
    static void onRecordTimerTick(MiMainActivity activity) {
        activity.countdownValue++;
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(activity.countdownValue);
        }
    }

    /**
     * Chooses the size passed to the video viewer. When none of the processed-capture modes are
     * active, both sides are 0. Any size key not listed below also gives 0 x 0.
     */
    static void openVideoPreview(MiMainActivity activity, String path) {
        // 1280 x 720 stays in place when the key is "video_size_hd".
        int longSide = 1280;
        int shortSide = 720;
        if (activity.cameraEnabled || activity.filterActive || activity.isCapturing || activity.beautyActive
                || activity.isMovieMode() || activity.effectsEnabled || activity.isClipMode()
                || activity.isLoopMode() || (activity.glRender != null && activity.glRender.isEffectActive()) || isVlogMode()) {
            if (activity.glRender != null) {
                if (activity.glRender.isFrontCamera) {
                    String videoSize;
                    // The front camera's default size depends on device memory: up to 1024 MB
                    // gives VGA, anything more gives HD. No UHD branch exists here, so
                    // "video_size_uhd" ends as 0 x 0.
                    if (MiApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getContext())
                                .getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getContext())
                                .getString("front_camera_video_size", "video_size_hd");
                    }
                    // A missing value falls back to 640 x 480.
                    if (videoSize == null) {
                        longSide = 640;
                        shortSide = 480;
                    } else if (!videoSize.equals("video_size_fhd")) {
                        if (videoSize.equals("video_size_1_1")) {
                            longSide = 1440;
                            shortSide = 1440;
                        } else if (!videoSize.equals("video_size_hd")) {
                            if (videoSize.equals("video_size_vga")) {
                                longSide = 640;
                                shortSide = 480;
                            } else {
                                longSide = 0;
                                shortSide = 0;
                            }
                        }
                    } else {
                        longSide = 1920;
                        shortSide = 1080;
                    }
                } else {
                    String videoSize;
                    // The rear camera's default is VGA up to 1024 MB, HD up to 2048 MB, and FHD
                    // above that.
                    if (MiApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getContext())
                                .getString("rear_camera_video_size", "video_size_vga");
                    } else if (MiApplication.getTotalMemoryMb() > 1024L && MiApplication.getTotalMemoryMb() <= 2048L) {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getContext())
                                .getString("rear_camera_video_size", "video_size_hd");
                    } else {
                        videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getContext())
                                .getString("rear_camera_video_size", "video_size_fhd");
                    }
                    if (videoSize != null) {
                        if (videoSize.equals("video_size_uhd")) {
                            shortSide = 2160;
                            longSide = 3840;
                        } else if (videoSize.equals("video_size_fhd")) {
                            longSide = 1920;
                            shortSide = 1080;
                        } else if (videoSize.equals("video_size_1_1")) {
                            longSide = 1440;
                            shortSide = 1440;
                        } else if (!videoSize.equals("video_size_hd")) {
                            if (!videoSize.equals("video_size_vga")) {
                                longSide = 0;
                                shortSide = 0;
                            } else {
                                longSide = 640;
                                shortSide = 480;
                            }
                        }
                    } else {
                        longSide = 640;
                        shortSide = 480;
                    }
                }
            } else {
                // Without a renderer the size falls back to 640 x 480.
                longSide = 640;
                shortSide = 480;
            }
        } else {
            longSide = 0;
            shortSide = 0;
        }
        Intent intent = new Intent(activity, MiShowVideoActivity.class);
        // Width gets the short side and height the long side, so FHD is sent as 1080 x 1920.
        intent.putExtra("video_width", shortSide);
        intent.putExtra("video_height", longSide);
        intent.putExtra("saved_media_file", path);
        // An existing viewer instance above this task is brought forward rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.design_snackbar_in, 0);
        MobclickAgent.onEvent(activity, "main_click_shortvideo");
    }

    /**
     * Reuses the Timer and cancels any earlier progress task, so ticks never double up. The first
     * tick comes after 500 ms, then one every 100 ms.
     */
    static void startRecordTimer(MiMainActivity activity) {
        if (activity.countdownTimer == null) {
            activity.countdownTimer = new Timer();
        }
        if (activity.progressTask != null) {
            activity.progressTask.cancel();
        }
        if (activity.countdownTimer != null) {
            activity.progressTask = activity.new SecondaryMessageTask();
            activity.countdownTimer.schedule(activity.progressTask, 500L, 100L);
        }
    }

    static boolean isDebugMode() {
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Turns horizontal swipes and taps on the mode strip into mode changes. Positions run from 0
     * to 5.
     */
    final class GestureListener implements GestureDetector.OnGestureListener {
        private boolean scrollHandled = false;

        @Override
        public final boolean onDown(MotionEvent event) {
            // Reset on every new touch, which allows at most one mode switch per gesture.
            this.scrollHandled = false;

            if (MiMainActivity.this.beautyButton.isSelected()) {
                MiMainActivity.this.resetPanelState();
            }

            MiMainActivity.this.hidePopup();
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
        }

        @Override
        public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            if (this.scrollHandled) {
                return false;
            } else {
                MiMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
                long now = System.currentTimeMillis();
                // Swipe angle in degrees from the horizontal.
                double angle = Math.atan(Math.abs(end.getY() - start.getY()) / Math.abs(end.getX() - start.getX()));
                // Converts radians to degrees. For example, dx 60 and dy 30 give atan(0.5), about
                // 26.6°, which passes the 40° limit.
                angle = 180.0D * angle / 3.141592653589793D;
                float deltaX;
                // A swipe to the right of at least 30 px, within 40° of horizontal, moves to the
                // previous mode. A swipe to the left moves to the next mode.
                if ((deltaX = end.getX() - start.getX()) >= 30.0F && angle <= 40.0D) {
                    this.scrollHandled = true;
                    // A switch 200–1000 ms after the previous one counts as fast and scrolls
                    // without the flag set. Past 1000 ms it is a normal switch. Under 200 ms
                    // nothing changes, but the gesture is still consumed.
                    if (now - ShootingModeIndicator.lastSwitchTime >= 200L && now - ShootingModeIndicator.lastSwitchTime <= 1000L) {
                        if (ShootingModeIndicator.getMode() > 0 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = true;
                            MiMainActivity.refreshModeIndicator(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.selectPrevious(false);
                            MobclickAgent.onEvent(MiMainActivity.this, "page_fast_switch ");
                        }
                        // The time is updated even when the switch was skipped at position 0 or in
                        // dual mode.
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    } else if (now - ShootingModeIndicator.lastSwitchTime > 1000L) {
                        if (ShootingModeIndicator.getMode() > 0 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = false;
                            MiMainActivity.refreshModeIndicator(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.selectPrevious(true);
                        }
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    }
                } else if (deltaX <= -30.0F && angle <= 40.0D) {
                    this.scrollHandled = true;
                    if (now - ShootingModeIndicator.lastSwitchTime >= 200L && now - ShootingModeIndicator.lastSwitchTime <= 1000L) {
                        if (ShootingModeIndicator.getMode() < 5 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = true;
                            MiMainActivity.refreshModeIndicator(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.selectNext(false);
                            MobclickAgent.onEvent(MiMainActivity.this, "page_fast_switch ");
                        }
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    } else if (now - ShootingModeIndicator.lastSwitchTime > 1000L) {
                        if (ShootingModeIndicator.getMode() < 5 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = false;
                            MiMainActivity.refreshModeIndicator(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.selectNext(true);
                        }
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    }
                }

                return true;
            }
        }

        @Override
        public final void onShowPress(MotionEvent event) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            MiMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
            float x = event.getX();
            float y = event.getY();
            // Index of the tapped child; 3 (the centre) when nothing was hit.
            int tappedIndex = 3;
            int childCount = MiMainActivity.this.indicatorScroller.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View child = MiMainActivity.this.indicatorScroller.getChildAt(index);
                int left = child.getLeft();
                int top = child.getTop();
                int right = child.getRight();
                int bottom = child.getBottom();
                // Child bounds and event coordinates must be in the scroller's coordinate space
                // for this hit test to match.
                if ((new Rect(left, top, right, bottom)).contains(Math.round(x), Math.round(y))) {
                    tappedIndex = index;
                    break;
                }
            }

            // The target position is the current position plus (tappedIndex − 3), and only targets
            // inside 0..5 are selected. For example, at position 2, tapping index 5 selects 4. At
            // position 5, tapping index 4 or above selects nothing.
            if (ShootingModeIndicator.getMode() == 0) {
                if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.select(1);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.select(2);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.select(3);
                }
            } else if (ShootingModeIndicator.getMode() == 1) {
                if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.select(0);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.select(2);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.select(3);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.select(4);
                }
            } else if (ShootingModeIndicator.getMode() == 2) {
                if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.select(0);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.select(1);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.select(3);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.select(4);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.select(5);
                }
            } else if (ShootingModeIndicator.getMode() == 3) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.select(0);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.select(1);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.select(2);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.select(4);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.select(5);
                }
            } else if (ShootingModeIndicator.getMode() == 4) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.select(1);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.select(2);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.select(3);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.select(5);
                }
            } else if (ShootingModeIndicator.getMode() == 5) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.select(2);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.select(3);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.select(4);
                }
            }

            return true;
        }
    }

    /*
     * Members the listeners and runnables of this screen call.
     */

    // Preview frame grabbed for the mode-switch transition and the copy the renderer processed.
    Bitmap previewBitmap;
    Bitmap captureBitmap;

    // Set while noise reduction is held off for a mode switch; the scroll end turns it back on.
    boolean restartPending;

    boolean dataLoaded;
    boolean randomFilterActive;
    boolean wasFoodModeActive;
    boolean settingsDirty;
    boolean isPortraitReady;
    int effectMode;
    // Only reported with the HDR error event.
    int hdrState;

    View exposureLabel;
    View exposureResetButton;
    View zoomControls;
    TextView beautyValueText;

    // Views MainUiLayout turns with the device besides the ones it looks up itself.
    ArrayList<View> rotatableViews = new ArrayList<>();

    // Ends a burst: the next long press counts its shots from zero again.
    void finishBurst() {
        isBurstMode = false;
        burstCount = 0;
    }

    // Clears the recording pause state shared through the static flags.
    static void resetCaptureState() {
        pendingCapture = false;
        pendingSave = false;
    }

    static void turnOffNightMode(MiMainActivity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_photo_night_scene", false)) {
            toggleNightScene(activity);
        }
    }

    // Panorama keeps the flash off, so its button is not offered.
    static void enterPanoramaState(MiMainActivity activity) {
        if (activity.flashButton != null) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
    }

    static void alignBottomBarStatic(MiMainActivity activity) {
        activity.controller.layoutBelowTopBar();
    }

    // The focus tab shows the saved focus mode without its "focus_mode_" prefix.
    static void updateFocusIndicator(MiMainActivity activity) {
        String mode = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_focus_mode", "focus_mode_auto");
        activity.tabThreeLabel.setText(SettingLabels.getDisplayName(mode.substring(11)));
    }

    // The ratio the preview shows now, in applyRatio's names.
    static String getCurrentRatio(MiMainActivity activity) {
        if (activity.ratioSquare) {
            return "1x1";
        }
        return activity.ratioFull ? "fs" : "4x3";
    }

    // A mode change snapshots the preview on the render thread for the transition; fast swipes
    // (fastSwitching) reuse the last snapshot.
    static void refreshModeIndicator(MiMainActivity activity) {
        if (activity.glRender != null) {
            activity.glRender.runOnRenderThread(new PreviewReadyRunnable(activity));
        }
    }

    // A swipe on the preview moves the mode indicator one step: 1 to the next mode, 2 to the previous.
    static void changeCameraMode(MiMainActivity activity, int direction) {
        activity.fastSwitching = false;
        refreshModeIndicator(activity);
        if (direction == 1) {
            activity.indicatorView.selectNext(true);
        } else {
            activity.indicatorView.selectPrevious(true);
        }
    }

    static void clearCollageState(MiMainActivity activity) {
        activity.collageMode = false;
        activity.hideCollageLayout();
    }

    final void hideCollageLayout() {
        findViewById(R.id.collage_bg).setVisibility(View.GONE);
    }

    static void resetFilterState(MiMainActivity activity) {
        activity.filterActive = false;
        activity.currentFilterName = null;
        activity.lookupFilterType = null;
    }

    static void resetBrightness(MiMainActivity activity) {
        activity.resetScreenBrightness();
    }

    static void resetNightIcons(MiMainActivity activity) {
        if (activity.nightBar != null) {
            activity.nightBar.setVisibility(View.GONE);
        }
    }

    static void resetFadeState(MiMainActivity activity) {
        activity.fadeOutAnimation = null;
    }

    // The exposure bar and its icons stay up while the bar is touched.
    static void onPreviewTouched(MiMainActivity activity) {
        activity.beautySeekBar.setVisibility(View.VISIBLE);
        activity.beautyIconLow.setVisibility(View.VISIBLE);
        activity.beautyIconHigh.setVisibility(View.VISIBLE);
    }

    // After the user lets go of the exposure bar it hides again.
    static void refreshExposure(MiMainActivity activity) {
        activity.scheduleHideControls(2000L);
    }

    static void refreshExposureUi(MiMainActivity activity) {
        activity.tabTwoLabel.setText(activity.hintText.getText());
    }

    // With the pro panel up, the lens zoom icon follows the zoom state.
    static void refreshZoomState(MiMainActivity activity) {
        if (activity.zoomIcon != null) {
            activity.zoomIcon.setVisibility(activity.isLensZoomVisible ? View.VISIBLE : View.GONE);
        }
    }

    static void hideControlsPanels(MiMainActivity activity) {
        activity.cancelControlsTimer();
        activity.hideOverlayViews();
    }

    static void hideProPanels(MiMainActivity activity) {
        activity.resetBottomPanels();
    }

    static void refreshCameraState(MiMainActivity activity) {
        updateFlashButtons(activity);
    }

    static void restoreBeautyState(MiMainActivity activity) {
        activity.refreshBeautyIcons();
    }

    static void restoreFilterState(MiMainActivity activity) {
        if (activity.filterActive && activity.glRender != null) {
            activity.glRender.setFilter(activity.currentFilter);
        }
    }

    // A pending video request from the settings screen switches to video once.
    static void applyPendingVideoMode(MiMainActivity activity) {
        if (!activity.isCapturing) {
            toggleCaptureState(activity);
        }
    }

    static void onIndicatorButtonClick(MiMainActivity activity) {
        activity.indicatorView.selectNext(true);
    }

    static void resetEnterProductionCount() {
        enterProductionCount = 0;
        PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance()).edit()
                .putInt("enter_production_activity_count", 0).apply();
    }

    static void prepareFaceMode(MiMainActivity activity) {
        activity.beautyButton.setSelected(true);
        ((FrameLayout) activity.findViewById(R.id.hdr_frame_layout)).setVisibility(View.VISIBLE);
    }

    static void updatePopupState(MiMainActivity activity) {
        activity.refreshVideoSizeIcons();
    }

    static void toggleBottomPanel(MiMainActivity activity) {
        if (activity.dualMode) {
            activity.hideBottomBar();
        } else {
            activity.closeStickerPanel();
            activity.openBottomPanel();
        }
    }

    // The front LED lights the face for a selfie and is turned off again with the next step.
    static void turnOnFrontLed(MiMainActivity activity) {
        activity.setScreenBrightness(255);
        activity.filterPanel.setVisibility(View.VISIBLE);
    }

    void turnOffFrontLed() {
        filterPanel.setVisibility(View.GONE);
        setScreenBrightness(getScreenBrightness());
    }

    static void resumeFocusMode(MiMainActivity activity) {
        if (activity.cameraController.cameraParams != null) {
            activity.cameraController.cameraParams.applyParams();
        }
    }

    static void initStaticCaches() {
        enterProductionCount = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                .getInt("enter_production_activity_count", 0);
    }

    static void initThumbnails(final MiMainActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.loadLatestThumbnail();
            }
        });
    }

    static boolean isColorTemperatureOn() {
        return instance != null && instance.colorTempLayout != null
                && instance.colorTempLayout.getVisibility() == View.VISIBLE;
    }

    static boolean isStickerPanelShown() {
        return instance != null && instance.findViewById(R.id.frame_view_divider).getVisibility() == View.VISIBLE;
    }

    static boolean isSlowMotion() {
        return ShootingModeIndicator.getMode() == 0 && MiApplication.videoMode;
    }

    static boolean isVlogMode() {
        return instance != null && instance.effectMode == 4;
    }

    // The video effect modes of glRender.setEffectMode.
    boolean isMovieMode() {
        return effectMode == 1;
    }

    boolean isClipMode() {
        return effectMode == 2;
    }

    boolean isLoopMode() {
        return effectMode == 3;
    }

    // The saved "video_size_..." key names the size; nothing here needs it in pixels.
    static String resolveVideoSize(String key) {
        return key;
    }

    void setVideoSize(String size) {
        refreshVideoSizeIcons();
    }

    // Opens the camera the default-camera preference names: 10003 rear, 10002 front.
    // The resume path opens the camera glRender names; beauty follows that camera's level.
    void openCamera(int cameraId) {
        glRender.isFrontCamera = cameraId == 10002;
        applyBeautyForMode(cameraId);
    }

    void initRecordViews() {
        progressBar.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.GONE);
    }

    void onContentViewReady() {
        controller.adjustPreviewLayout();
    }

    void showGalleryAnimation(boolean show) {
        if (!show && avatarView != null) {
            avatarView.clearAnimation();
        }
    }

    void releaseResources() {
        cancelControlsTimer();
        cancelPanelTimer();
        cancelHideBadge();
    }

    void resetEffectIcons() {
        resetTiltVignetteIcons();
    }

    // A chosen effect shows the hint text, which hides itself after the usual delay.
    void showEffectHint() {
        hintText.setVisibility(View.VISIBLE);
        schedulePanelTask(new FocusParams());
    }

    void resetBottomBar() {
        effectApplyButton.setImageResource(R.drawable.preview_btn_filter_normal2);
    }

    void enableShutter() {
        takePhotoButton.setShutterEnabled(true);
    }

    void prepareForCapture() {
        cancelToast();
        hideTimerLabel();
        cancelControlsTimer();
    }

    boolean isOverlayVisible() {
        return isHighSaturationSeekBarVisible();
    }

    boolean isTopBarHidden() {
        return topBar.getVisibility() != View.VISIBLE;
    }

    void hideSettingsPanel() {
        if (settingPanel != null) {
            settingPanel.setVisibility(View.GONE);
        }
        settingsShown = false;
    }

    boolean isZoomBarShown() {
        return intensitySeekBar != null && intensitySeekBar.getVisibility() == View.VISIBLE;
    }

    void hideZoomBar() {
        intensitySeekBar.setVisibility(View.GONE);
    }

    void closeEffectPanel() {
        effectApplyButton.setSelected(false);
        if (effectScroll != null) {
            effectScroll.setVisibility(View.GONE);
        }
    }

    void closeMorePanel() {
        findViewById(R.id.more_panel).setVisibility(View.GONE);
        moreButton.setSelected(false);
        if (settingStates.get(11).equals("night_on")) {
            nightBar.setVisibility(View.VISIBLE);
        }
    }

    void closeStickerPanel() {
        findViewById(R.id.frame_view_divider).setVisibility(View.GONE);
        findViewById(R.id.preset_view_divider).setVisibility(View.GONE);
        effectScroll.setVisibility(View.GONE);
        localEffectRecycler.setVisibility(View.INVISIBLE);
        onlineEffectRecycler.setVisibility(View.INVISIBLE);
        stampRecycler.setVisibility(View.INVISIBLE);
        categoryRecycler.setVisibility(View.GONE);
        filterRecycler.setVisibility(View.VISIBLE);
    }

    void closeSubMenus() {
        hidePopups();
    }

    void resetMenuState() {
        if (moreButton.isSelected()) {
            closeMorePanel();
        }
    }

    void cancelTouchFocus() {
        previewOffsetX = 0.0F;
        focusValue = 0.0F;
        focusRegionR = 0.0F;
        previewScaleY = 0.0F;
    }

    // A tap inside the marked focus region refocuses with the current settings.
    void handleFocusTap() {
        resumeFocusMode(this);
    }

    boolean isBeautyPanelShown() {
        return beautyButton.isSelected();
    }

    boolean isFilterPanelShown() {
        return dimOverlay != null && dimOverlay.getVisibility() == View.VISIBLE;
    }

    void showMainControls() {
        topBar.setVisibility(View.VISIBLE);
        bottomControlsBar.setVisibility(View.VISIBLE);
    }

    // A mode change closes the video size menu.
    void updateModeIndicator() {
        hidePopup();
    }

    boolean isModeToggleOn() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_night_scene", false);
    }

    boolean isCountdownShown() {
        return countdownText != null && countdownText.getVisibility() == View.VISIBLE;
    }

    void hideCountdown() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        cancelPanelTimer();
    }

    void showVideoControls() {
        if (recordTimeText != null) {
            recordTimeText.setVisibility(View.VISIBLE);
        }
    }

    void updateZoomLens() {
        updateZoomLensVisibility();
    }

    void updateCameraButtons() {
        updateFlashButtons(this);
    }

    void updatePreviewLayout() {
        controller.adjustPreviewLayout();
    }

    void hideExitPanel() {
        showEvControls();
        exitButton.setVisibility(View.INVISIBLE);
    }

    void applyPendingSettings() {
        resumeFocusMode(this);
    }

    boolean isHdrSupported() {
        return supportsFeature();
    }

    void resetModeViews() {
        resetAllModes();
    }

    boolean isNightMode() {
        return settingStates.get(11).equals("night_on");
    }

    boolean isPortraitMode() {
        return ShootingModeIndicator.getMode() == 4;
    }

    void resetShootingMode() {
        if (isNightMode()) {
            turnOffNightMode(this);
        }
    }

    void disableBeauty() {
        setBeautyLevel(0);
        beautyActive = false;
    }

    void disableSlowMotion() {
        MiApplication.videoMode = false;
    }

    void clearFilter() {
        resetFilter();
    }

    void setTimerDelay(int seconds) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("preference_timer", String.valueOf(seconds)).apply();
    }

    void hideGrid() {
        isGridShown = false;
        glRootView.invalidate();
    }

    void disableHdr() {
        hdrButton.setSelected(false);
        resetHdrIcon();
    }

    boolean isFlashLocked() {
        return collageMode || isCapturing;
    }

    void updateRearFlashButton() {
        if (flashButton != null) {
            flashButton.setClickable(true);
            flashButton.setImageResource(buildFlashIconMap().get(flashMode));
        }
    }

    void exitDualMode() {
        hideBottomBar();
    }

    void hidePopups() {
        hidePopup();
        hideSettingsPanel();
    }

    void resetShutterState() {
        enableShutter();
    }

    void deleteRedundantPhotos() {
        File[] files = StorageHelper.getSaveDir(new StorageHelper(this).readStorageFlag()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.length() == 0) {
                    file.delete();
                }
            }
        }
    }

    void onDialogConfirmed() {
        requestCameraPermissions();
    }

    void refreshSceneRadio() {
        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }
}
