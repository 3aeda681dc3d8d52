package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.base.common.helper.CommonHelper;
import com.image.singleselector.view.CustomViewPager;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.pack.BeautyPackManager;
import com.lorrivex.camera.main.pack.FilterPackManager;
import com.lorrivex.camera.main.pack.FramePackManager;
import com.lorrivex.camera.main.pack.GlassesPackManager;
import com.lorrivex.camera.main.pack.MakeupPackManager;
import com.lorrivex.camera.main.pack.PackController;
import com.lorrivex.camera.main.pack.PackRepository;
import com.lorrivex.camera.main.pack.StickerPackManager;
import com.lorrivex.camera.main.pack.data.local.LocalDataSource;
import com.lorrivex.camera.main.pack.data.task.load.LoadTask;
import com.lorrivex.camera.main.pack.item.bean.CategoryBean;
import com.lorrivex.camera.main.pack.item.bean.GroupBean;
import com.lorrivex.camera.main.pack.item.bean.ItemBean;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.BeautyAdapter;
import com.lorrivex.camera.main.ui.FilterAdapter;
import com.lorrivex.camera.main.ui.adapter.MakeupAdapter;
import com.lorrivex.camera.main.ui.adapter.ModeAdapter;
import com.lorrivex.camera.main.ui.adapter.StyleAdapter;
import com.lorrivex.camera.main.ui.adapter.ToneAdapter;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;
import com.lorrivex.camera.main.util.AnimationHelper;
import com.lorrivex.camera.main.util.StorageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main camera screen. It holds the UI, timer and gesture state and receives sensor, click, touch
 * and LoadTask callbacks. The timers and handlers declared here decide which thread each piece of
 * work runs on.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, LoadTask.Callback {

    // Posts message 274 to the timeout handler.
    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {}

        @Override
        public final void run() {
            // The Timer runs this on its own background thread, so the handler is only messaged
            // and its work stays on the handler's thread. While the field is still null the tick
            // is dropped, not queued.
            if (MiMainActivity.this.timeoutHandler != null) {
                MiMainActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    // Posts message 273 to the sleep handler.
    final class PrimaryMessageTask extends TimerTask {
        private PrimaryMessageTask() {}

        @Override
        public final void run() {
            // This follows the same pattern as SecondaryMessageTask, but targets sleepHandler. A
            // null handler drops the tick.
            if (MiMainActivity.this.sleepHandler != null) {
                MiMainActivity.this.sleepHandler.sendEmptyMessage(273);
            }
        }
    }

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

    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        @Override
        public final void run() {
            // Timer threads must not touch views, so the hide is moved onto the UI thread.
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // hintTask is read when this runnable runs on the UI thread, not when the
                    // timer fired. A hint task cleared in between therefore does nothing.
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.this.finishHint();
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            // This uses the same hand-off as HideHintTask, so onPanelTimeout always runs on the UI
            // thread.
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // panelTask is checked when this runs on the UI thread, so a panelTask cleared
                    // after the timer fired skips the timeout.
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.onPanelTimeout();
                    }
                }
            });
        }
    }
    public static float focusValue;
    public static float bottomSectionHeight;
    public static float previewOffsetX;
    public static float previewOffsetY;
    public static float previewScale;
    public static boolean isCaptureStore;
    public static MiMainActivity instance;
    public static long availableStorageMb = 20L;
    public static boolean isPaused;
    public static boolean pendingCapture;
    static int sSavedCount;
    public GLRender glRender;
    public long lastCaptureTime;
    public boolean isCameraPreviewReady;
    public boolean isRecording;
    public View contentView;
    SeekBar vignetteSeekBar;
    ImageView focusImage;
    ImageView exposureImage;
    public ModeAdapter modeAdapter;
    boolean isLoading;
    public boolean isTimerOn;
    String savePath;
    public double pinchStartDistance;
    public double lastTiltAngle;
    public ImageButton settingsButton;
    public AnimatorSet showAnimator;
    CoolFloatingCameraButton floatingCameraButton;
    ImageButton switchCameraButton;
    ImageButton flashButton;
    ImageButton timerButton;
    ImageButton ratioButton;
    TextView burstCountText;
    StickerView stickerView;
    boolean isStickerShown;
    /**
     * countdownHandler decrements this on every tick. A value of 1 or less makes the next tick
     * take the picture.
     */
    private int countdownValue;
    private TextView countdownText;
    RelativeLayout rootLayout;
    private LinearLayout topBarLayout;
    private ValueAnimator savingAnimator;
    PanelController panelController;
    private PackController packController;
    FilterPanel filterPanel;
    FilterPackManager filterPackManager;
    GlassesPanel glassesPanel;
    GlassesPackManager glassesPackManager;
    StickerPackManager stickerPackManager;
    FramePackManager framePackManager;
    BeautyPackManager beautyPackManager;
    MakeupPackManager makeupPackManager;
    public AnimatorSet hideAnimator;
    protected LocalDataSource localDataSource;
    protected LoadTask loadTask;
    private FrameLayout previewLayout;
    RecyclerView effectRecycler;
    RecyclerView glassesRecycler;
    RecyclerView stickerRecycler;
    RecyclerView frameRecycler;
    RecyclerView maskRecycler;
    ScrollView settingsScroll;
    TakePhotoButton takePhotoButton;
    ImageButton galleryButton;
    ImageButton beautyButton;
    ImageButton filterButton;
    LinearLayout bottomBar;
    FrameLayout bottomContainer;
    FrameLayout topContainer;
    ImageButton stickerButton;
    ImageButton collageButton;
    int previewWidth;
    int previewHeight;
    File outputFile;
    boolean isSaving;
    ImageButton modeButton;
    ImageButton exitButton;
    ImageButton aspectButton;
    ImageButton hdrButton;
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
    PackRepository packRepository;
    private StaggeredGridLayoutManager filterLayoutManager;
    private StaggeredGridLayoutManager glassesLayoutManager;
    private StaggeredGridLayoutManager stickerLayoutManager;
    private LinearLayoutManager frameLayoutManager;
    private StaggeredGridLayoutManager beautyLayoutManager;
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
    CollageHelper collageHelper;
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
    private Timer primaryTimer;
    private PrimaryMessageTask primaryMessageTask;
    private Timer secondaryTimer;
    private SecondaryMessageTask secondaryMessageTask;
    long recordDuration;
    CircleProgressBar progressBar;
    private int progress;
    RecyclerView styleRecycler;
    List<String> styleList;
    StyleAdapter styleAdapter;
    RecyclerView toneRecycler;
    List<String> toneList;
    ToneAdapter toneAdapter;
    RecyclerView filterTypeRecycler;
    List<String> filterNames;
    FilterAdapter filterAdapter;
    RecyclerView makeupRecycler;
    List<String> makeupList;
    MakeupAdapter makeupAdapter;
    BubbleSeekBar intensitySeekBar;
    RecyclerView beautyRecycler;
    List<String> beautyList;
    BeautyAdapter beautyAdapter;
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
    private AnimatorSet flashAnimator;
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
    boolean isVideoMode;
    boolean isPhotoMode;
    Handler mainHandler;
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
    public GlEssentialController glEssentialController;
    public ImageButton backButton;
    public ImageButton switchButton;
    public ImageButton flashToggleButton;
    public ImageButton settingsToggleButton;
    ImageButton moreButton;
    public CircleImageView avatarView;
    ImageButton closeButton;
    public GLRootView glRootView;
    public MainUiController uiController;
    public FrameLayout previewContainer;
    public StorageHelper storageHelper;
    FilterType currentFilterType = FilterType.NONE;
    ItemBean currentItem = null;
    GroupBean currentGroup = null;
    CategoryBean currentCategory = null;
    ItemBean pendingItem = null;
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
    private final Timer panelTimer = new Timer();
    private double gravityX = 0.0;
    private double gravityY = 0.0;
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
     * looper. The same holds for burstHandler and countdownHandler.
     */
    Handler delayHandler = new Handler();
    private final float[] gravityValues = new float[3];
    RectF focusRect = new RectF();
    boolean isZooming = false;
    boolean isGuideEnabled = true;
    boolean isHdrOn = false;
    boolean isGridShown = false;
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
    Handler burstHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 only posts burstRunnable back onto this same handler. Each shot therefore
            // runs in its own later turn of the looper, not inside handleMessage.
            if (message.what == 0) {
                MiMainActivity.this.burstHandler.post(MiMainActivity.this.burstRunnable);
            }
        }
    };
    // Takes up to five shots in burst mode, updating the counter, then ends the burst.
    private Runnable burstRunnable = new Runnable() {
        // The runnable does not reschedule itself, so each shot needs another post or another
        // message 0 to burstHandler. burstCount is not reset here, so once it reaches 5 every
        // later run only ends the burst until the count is lowered.
        @Override
        public final void run() {
            if (MiMainActivity.this.isBurstMode && MiMainActivity.this.burstCount < 5) {
                MiMainActivity.this.takePicture();
                MiMainActivity.this.burstCount++;
                // The counter shows how many shots have been taken so far, 1 to 5. The run that
                // finds the count at 5 takes no picture and hides the counter instead.
                MiMainActivity.this.burstCountText.setText(String.valueOf(MiMainActivity.this.burstCount));
                MiMainActivity.this.burstCountText.setVisibility(View.VISIBLE);
                return;
            }
            // This path runs when burst mode has been turned off or five shots are done. It also
            // clears the application-wide burst flag.
            MiMainActivity.this.finishBurst();
            MiApplication.isBurstShooting = false;
            MiMainActivity.this.burstCountText.setText("");
            MiMainActivity.this.burstCountText.setVisibility(View.GONE);
        }
    };
    /**
     * This is paired with enableShutterListener. The shutter is locked from the moment the
     * animation starts.
     */
    private Animator.AnimatorListener disableShutterListener = new Animator.AnimatorListener() {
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
    private Animator.AnimatorListener enableShutterListener = new Animator.AnimatorListener() {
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
    // Counts down once per second, then takes the picture.
    final Handler countdownHandler = new Handler() {
        // Message 1 is one tick. If countdownValue starts at 3, the ticks show "2" and then "1",
        // and the third tick, at 0, hides the text and takes the picture. The starting value
        // itself is never drawn here.
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                MiMainActivity.this.countdownValue--;
                if (MiMainActivity.this.countdownValue > 0) {
                    MiMainActivity.this.countdownText.setText("" + MiMainActivity.this.countdownValue);
                    AnimationHelper.startAnimation(MiMainActivity.this.countdownText, MiApplication.getInstance(), 2130772005);
                    // Each tick schedules the next one a second later. The chain stops only when
                    // the value reaches 0 or the pending message is removed from this handler.
                    Message nextMessage = MiMainActivity.this.countdownHandler.obtainMessage(1);
                    MiMainActivity.this.countdownHandler.sendMessageDelayed(nextMessage, 1000L);
                } else {
                    MiMainActivity.this.countdownText.setVisibility(View.GONE);
                    MiMainActivity.this.takePicture();
                }
            }
            // Message codes other than 1 go straight to the base handler.
            super.handleMessage(message);
        }
    };
    int pageIndex = 1;
    private long lastBackPressTime = 0L;
}
