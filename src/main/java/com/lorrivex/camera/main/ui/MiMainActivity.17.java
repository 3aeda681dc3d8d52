package com.lorrivex.camera.main.ui;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import com.edit.imageeditlibrary.editimage.FilterShop.MiShopActivity;
import com.lorrivex.camera.main.effects.data.client.api.EffectChangeSource;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.ui.module.CircleProgressBar;
import com.lorrivex.camera.main.ui.module.TakePhotoButton;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main camera screen. It receives sensor callbacks, clicks, touches and camera events, and drives
 * several Timer tasks that post back to handlers or the UI thread.
 */
public class MiMainActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {

    private AnimatorSet fadeOutAnimation;
    private FrameLayout previewContainer;

    public StorageHelper cameraUtils;

    TextView hintText;
    TakePhotoButton takePhotoButton;

    CircleProgressBar progressBar;

    private TimerTask panelTask;

    PreviewHolder previewHolder;

    public double lastTiltAngle;

    public double pinchStartDistance;

    public static float focusValue;
    public static float focusOffset;

    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    boolean fastSwitching;
    public MenuAdapter filterHolder;

    String cacheDirPath;

    long lastActivityTime;

    public boolean captureRequested;
    public boolean effectsEnabled;

    public GlEssentialController cameraController2;

    public boolean isLoading2 = false;
    public boolean dualMode = false;
    public boolean cameraEnabled = false;

    public FrameLayout previewContainer2;

    /**
     * Read each time the flash is applied, so changing it before the delayed second call in
     * applyFlashMode changes what that call sets.
     */
    String flashMode = "flash_off";
    public ImageButton flashButton2;
    boolean filterActive = false;
    boolean beautyActive = false;
    int beautyLevel2 = 1;

    /**
     * Slots 1, 3 and 4 hold the grid, timer and sound states written by refreshSettingStates.
     */
    List<String> settingStates;


    public ImageButton effectButton;


    public ImageButton hdrButton;

    public AnimatorSet flashAnimator;

    public AnimatorSet focusAnimator;

    public GLRender glRender;

    public ImageButton beautyButton2;

    RecyclerView filterRecycler;
    private Timer sleepTimer;
    private PrimaryMessageTask sleepTask;

    private Timer countdownTimer;
    private SecondaryMessageTask progressTask;

    private TimerTask hintTask;


    private int countdownValue;


    /**
     * Only acts when sleep mode is enabled in preferences. It stops the timer entirely and drops
     * any queued 273 message, so no sleep check fires until startSleepTimer runs again. It also
     * records now as the last activity time.
     */
    static void cancelSleepTimer(MiMainActivity activity) {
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
            if (activity.cameraController2 != null && activity.cameraController2.setFlashMode(activity.flashMode)) {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.cameraController2 != null) {
                            activity.cameraController2.setFlashMode(activity.flashMode);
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
            activity.filterHolder.observable.notifyChanged();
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
            GLRender renderer = activity.previewHolder.glRender;
            if (renderer == null) {
                return;
            }
            renderer.reset();
            renderer.setBeautyLevel(activity.beautyLevel2);
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void resetThumbnail(MiMainActivity activity) {
        // Padding is read before the image changes and reapplied afterwards, so the thumbnail
        // keeps its inset. Clears captureRequested as its last step.
        CircleImageView view = (CircleImageView) activity.findViewById(com.google.android.material.R.id.parent_matrix);
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setImageBitmap(null);
        view.setImageResource(2131165639);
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
    static float roundToOneDecimal(float value) {
        return BigDecimal.valueOf(value).setScale(1, 4).floatValue();
    }

    static void openFilterShop(MiMainActivity activity) {
        // The result comes back to onActivityResult with request code 3.
        activity.startActivityForResult(new Intent(activity, MiShopActivity.class), 3);
        activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 2130771988);
    }

    /**
     * Forwards event 10004 only while cameraEnabled is set.
     */
    static void notifyIfCameraEnabled(MiMainActivity activity) {
        if (activity.cameraEnabled) {
            activity.handleEvent(10004);
        }
    }

    /**
     * The counter advances even when there is no progress bar, so it stays in step with the timer
     * ticks.
     */
    static void incrementProgress(MiMainActivity activity) {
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
        boolean cameraEnabled = activity.cameraEnabled;
        // 1280 x 720 stays in place when the key is "video_size_hd".
        int longSide = 1280;
        int shortSide = 720;
        if (cameraEnabled || activity.filterActive || activity.isVideoMode() || activity.beautyActive
                || activity.isMovieMode() || activity.effectsEnabled || activity.isClipMode()
                || activity.isLoopMode() || activity.glRender.isEffectActive() || isVlogMode()) {
            if (activity.glRender != null) {
                if (activity.glRender.frontCamera) {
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
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing viewer instance above this task is
        // brought forward rather than stacked.
        intent.setFlags(67108864);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 0);
        MobclickAgent.onEvent(activity, "main_click_shortvideo");
    }

    /**
     * Reuses the Timer and cancels any earlier progress task, so ticks never double up. The first
     * tick comes after 500 ms, then one every 100 ms.
     */
    static void startProgressTimer(MiMainActivity activity) {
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

    // Periodically posts the sleep check message (273).
    final class PrimaryMessageTask extends TimerTask {

        private PrimaryMessageTask() {
        }

        @Override
        public final void run() {

            if (sleepHandler != null) {
                sleepHandler.sendEmptyMessage(273);
            }
        }
    }

    // Periodically posts the progress update message (274).
    final class SecondaryMessageTask extends TimerTask {

        private SecondaryMessageTask() {
        }

        @Override
        public final void run() {

            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pages are the views in the list, and each view serves as its own page key. That is why
     * isViewFromObject compares by identity. A view must not already have a parent when its page
     * is instantiated.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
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




    /**
     * TimerTask runs off the UI thread, so hiding the hint is posted to the UI thread. It only
     * acts while hintTask is still set, and clears the state before hiding the text.
     */
    final class HideCaptionTask extends TimerTask {

        private HideCaptionTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask2 extends TimerTask {

        private HideHintTask2() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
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
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {

        private HideHintTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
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
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class FadeOverlayTask extends TimerTask {

        private FadeOverlayTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.clearHintState(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Turns horizontal swipes and taps on the mode strip into mode changes. Positions run from 0
     * to 5.
     */
    final class IndicatorGestureListener implements GestureDetector.OnGestureListener {
        private boolean scrollHandled = false;

        @Override
        public final boolean onDown(MotionEvent event) {
            // Reset on every new touch, which allows at most one mode switch per gesture.
            this.scrollHandled = false;

            if (MiMainActivity.this.beautyButton2.isSelected()) {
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
                        if (ShootingModeIndicator.getCurrentPosition() > 0 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = true;
                            MiMainActivity.resetSwitchState(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.scrollToPrevious(false);
                            MobclickAgent.onEvent(MiMainActivity.this, "page_fast_switch ");
                        }
                        // The time is updated even when the switch was skipped at position 0 or in
                        // dual mode.
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    } else if (now - ShootingModeIndicator.lastSwitchTime > 1000L) {
                        if (ShootingModeIndicator.getCurrentPosition() > 0 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = false;
                            MiMainActivity.resetSwitchState(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.scrollToPrevious(true);
                        }
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    }
                } else if (deltaX <= -30.0F && angle <= 40.0D) {
                    this.scrollHandled = true;
                    if (now - ShootingModeIndicator.lastSwitchTime >= 200L && now - ShootingModeIndicator.lastSwitchTime <= 1000L) {
                        if (ShootingModeIndicator.getCurrentPosition() < 5 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = true;
                            MiMainActivity.resetSwitchState(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.scrollToNext(false);
                            MobclickAgent.onEvent(MiMainActivity.this, "page_fast_switch ");
                        }
                        ShootingModeIndicator.lastSwitchTime = System.currentTimeMillis();
                    } else if (now - ShootingModeIndicator.lastSwitchTime > 1000L) {
                        if (ShootingModeIndicator.getCurrentPosition() < 5 && !MiMainActivity.this.dualMode) {
                            MiMainActivity.this.fastSwitching = false;
                            MiMainActivity.resetSwitchState(MiMainActivity.this);
                            MiMainActivity.this.indicatorView.scrollToNext(true);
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
            if (ShootingModeIndicator.getCurrentPosition() == 0) {
                if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.selectPosition(1);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.selectPosition(2);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.selectPosition(3);
                }
            } else if (ShootingModeIndicator.getCurrentPosition() == 1) {
                if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.selectPosition(0);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.selectPosition(2);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.selectPosition(3);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.selectPosition(4);
                }
            } else if (ShootingModeIndicator.getCurrentPosition() == 2) {
                if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.selectPosition(0);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.selectPosition(1);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.selectPosition(3);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.selectPosition(4);
                } else if (tappedIndex == 6) {
                    MiMainActivity.this.indicatorView.selectPosition(5);
                }
            } else if (ShootingModeIndicator.getCurrentPosition() == 3) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.selectPosition(0);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.selectPosition(1);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.selectPosition(2);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.selectPosition(4);
                } else if (tappedIndex == 5) {
                    MiMainActivity.this.indicatorView.selectPosition(5);
                }
            } else if (ShootingModeIndicator.getCurrentPosition() == 4) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.selectPosition(1);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.selectPosition(2);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.selectPosition(3);
                } else if (tappedIndex == 4) {
                    MiMainActivity.this.indicatorView.selectPosition(5);
                }
            } else if (ShootingModeIndicator.getCurrentPosition() == 5) {
                if (tappedIndex == 0) {
                    MiMainActivity.this.indicatorView.selectPosition(2);
                } else if (tappedIndex == 1) {
                    MiMainActivity.this.indicatorView.selectPosition(3);
                } else if (tappedIndex == 2) {
                    MiMainActivity.this.indicatorView.selectPosition(4);
                }
            }

            return true;
        }
    }

    /**
     * The action is posted to the UI thread and only runs while panelTask is still set.
     */
    final class PendingActionTask extends TimerTask {

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.runPanelTask();
                    }
                }
            });
        }
    }

}
