package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorrivex.camera.main.effect.local.model.LocalEffect;
import com.lorrivex.camera.main.effect.store.remote.source.EffectChangeSource;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.ui.adapter.MenuAdapter;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;
import com.lorrivex.camera.main.util.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {
    public static float zoomScale;
    public static float gravityX;
    public static float gravityY;
    public static float gravityZ;
    public GLRender glRender;
    public MenuAdapter menuAdapter;
    boolean collageMode;
    public boolean capturing;
    String cacheDirPath;
    public double latitude;
    public double longitude;
    public ImageButton modeButton;
    ImageButton collageResetButton;
    RecyclerView menuRecyclerView;
    ImageButton collageButton;
    ImageButton tabOneIcon;
    ImageButton tabTwoIcon;
    ImageButton tabThreeIcon;
    LinearLayout tabOneLayout;
    LinearLayout tabTwoLayout;
    LinearLayout tabThreeLayout;
    LinearLayout tabTwoPanel;
    CoolMarqueeTextView tabOneLabel;
    CoolMarqueeTextView tabTwoLabel;
    CoolMarqueeTextView tabThreeLabel;
    List<String> settingStates;
    CollageController collageController;
    CollageIndicatorView collageIndicator;
    RecyclerView tabOneList;
    BubbleSeekBar tabTwoSeekBar;
    RecyclerView tabThreeList;
    boolean topBarShown;
    boolean bottomPanelOpen;
    boolean bottomBarShown;
    boolean bottomBarHidden;
    Handler mainHandler;
    AnimatorSet panelShowAnimator;
    AnimatorSet menuAnimator;
    AnimatorSet squareRestoreAnimator;
    AnimatorSet bottomHideAnimator;
    private ImageView smoothIcon;
    private ImageView toneIcon;
    private ImageView faceliftIcon;
    private ImageView bigEyesIcon;
    private TextView smoothLabel;
    private TextView toneLabel;
    private TextView faceliftLabel;
    private TextView bigEyesLabel;
    public GlEssentialController glController;
    public ImageButton captureButton;
    public ImageButton cancelButton;
    public ImageButton switchButton;
    public ImageButton effectButton;
    public CircleImageView thumbnailView;
    public FrameLayout previewContainer;
    LocalEffect currentEffect = null;
    /**
     * Both flags start true, so the first ratio change takes the initial branches in
     * updateLayoutRatio.
     */
    boolean standardRatioShown = true;
    boolean bottomPanelReset = true;
    /**
     * smoothMode starts true, so refreshBeautyIcons highlights smoothing until this flag is
     * cleared.
     */
    boolean smoothMode = true;
    boolean toneMode = false;
    boolean faceliftMode = false;
    boolean enlargeMode = false;

    /**
     * Visibility 4 is INVISIBLE, so the hidden list keeps its place in the layout.
     */
    public final void deselectTabOne() {
        this.tabOneLayout.setSelected(false);
        this.tabOneIcon.setImageResource(2131165893);
        this.tabOneList.setVisibility(4);
        this.tabOneLabel.setTextColor(getResources().getColor(2131034393));
    }

    /**
     * Besides the seek bar, the tab's panel is also hidden here.
     */
    public final void deselectTabTwo() {
        this.tabTwoLayout.setSelected(false);
        this.tabTwoIcon.setImageResource(2131165591);
        this.tabTwoSeekBar.setVisibility(4);
        this.tabTwoPanel.setVisibility(4);
        this.tabTwoLabel.setTextColor(getResources().getColor(2131034393));
    }

    public final void deselectTabThree() {
        this.tabThreeLayout.setSelected(false);
        this.tabThreeIcon.setImageResource(2131165620);
        this.tabThreeList.setVisibility(4);
        this.tabThreeLabel.setTextColor(getResources().getColor(2131034393));
    }

    /**
     * Returns true when a running service has exactly the given class name. At most 1000 services
     * are looked at, and any exception yields false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(1000);
            if (serviceInfos.size() > 0) {
                int count = serviceInfos.size();
                for (int i = 0; i < count; i++) {
                    String ssi = serviceInfos.get(i).service.getClassName().toString();
                    if (ssi.equals(className)) {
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
     * This leaves collage mode: it hides the indicator, sets glController to mode 0 and restores
     * the layout button images. All of this is skipped when collageMode is already false.
     */
    public final void exitCollageMode() {
        if (this.collageMode) {
            this.collageIndicator.setVisibility(8);
            this.collageMode = false;
            this.glController.setCollageMode(0);
            if (this.collageResetButton != null) {
                this.collageResetButton.setVisibility(4);
            }
            // The fragment or its view may be missing; the buttons are reset only when both exist.
            Fragment fragment = getFragmentManager().findFragmentById(2131231074);
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    ImageButton collageModeButton = (ImageButton) view.findViewById(2131231127);
                    ImageButton layoutButton1 = (ImageButton) view.findViewById(2131231106);
                    ImageButton layoutButton2 = (ImageButton) view.findViewById(2131231108);
                    ImageButton layoutButton3 = (ImageButton) view.findViewById(2131231109);
                    ImageButton layoutButton4 = (ImageButton) view.findViewById(2131231107);
                    ImageButton layoutButton5 = (ImageButton) view.findViewById(2131231110);
                    ImageButton layoutButton6 = (ImageButton) view.findViewById(2131231111);
                    collageModeButton.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    layoutButton1.setImageResource(com.google.android.material.R.drawable.design_password_eye);
                    layoutButton2.setImageResource(com.google.android.material.R.drawable.ic_mtrl_chip_checked_black);
                    layoutButton3.setImageResource(com.google.android.material.R.drawable.ic_mtrl_chip_close_circle);
                    layoutButton4.setImageResource(2131165340);
                    layoutButton5.setImageResource(com.google.android.material.R.drawable.mtrl_tabs_default_indicator);
                    layoutButton6.setImageResource(androidx.core.R.drawable.notification_action_background);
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
        final View topRVLayout = findViewById(2131231240);
        final View bottomRVLayout = findViewById(2131231241);
        final View mainLayout = findViewById(2131231160);
        final View btnLayout = findViewById(2131231105);
        final View matrixLayout = findViewById(com.google.android.material.R.id.parent_matrix);
        final View F_v_border = findViewById(2131231528);
        final int F_height = F_v_border.getHeight();
        final int width = ScreenUtil.getScreenWidth();
        final int height = ScreenUtil.getScreenHeight();
        final RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) this.previewContainer.getLayoutParams();
        final RelativeLayout.LayoutParams topRVParams = (RelativeLayout.LayoutParams) topRVLayout.getLayoutParams();
        final RelativeLayout.LayoutParams bottomRVParams = (RelativeLayout.LayoutParams) bottomRVLayout.getLayoutParams();
        mainLayout.getLayoutParams();
        // Any string other than "1x1" or "4x3" falls through to the full-screen layout below,
        // unknown ones included.
        if (ratio.equals("1x1")) {
            // A zero-length animation jumps straight to its end value, so the border snaps back to
            // translationY 0 wherever it was left.
            ObjectAnimator anim = ObjectAnimator.ofFloat(F_v_border, "translationY", F_v_border.getHeight(), 0.0f);
            anim.setDuration(0L);
            anim.start();
            F_v_border.setBackgroundColor(getResources().getColor(2131034322));
            mainLayout.setBackgroundColor(getResources().getColor(2131034322));
            topRVLayout.setVisibility(0);
            bottomRVLayout.setVisibility(0);
            // Both flags start true, so the first switch to 1x1 slides both panels in from off
            // screen. After that they stay false until a 4x3 switch sets standardRatioShown again.
            if (this.standardRatioShown || this.bottomPanelReset) {
                this.bottomHideAnimator.cancel();
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topRVLayout, "translationY", -topRVLayout.getHeight(), 0.0f);
                ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomRVLayout, "translationY", bottomRVLayout.getHeight(), 0.0f);
                this.bottomHideAnimator.setDuration(100L);
                this.bottomHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Runs once the border panels have slid in, then places the square
                        // preview. The test compares twice the button row plus half the matrix row
                        // with the space left under a 4:3 preview and the top border. Example:
                        // width 1080, height 2340 and F_height 100 leave 2340 - 1440 - 100 = 800.
                        // With a button row of 300 and a matrix row of 200, (300 + 100) * 2 = 800
                        // is not less than 800, so the preview starts at (1440 - 1080) / 2 = 180
                        // rather than 280.
                        if ((btnLayout.getHeight() + matrixLayout.getHeight() / 2) * 2 < height - width * 4 / 3 - F_height) {
                            cameraParams.topMargin = F_height + (width * 4 / 3 - width) / 2;
                            cameraParams.height = width;
                        } else {
                            cameraParams.topMargin = (width * 4 / 3 - width) / 2;
                            cameraParams.height = width;
                        }
                        // The panels fill the gaps around the square. With a preview top of 180
                        // and a border 100 high, the top panel is 80 high. The bottom panel starts
                        // at 180 + 1080 = 1260 and runs to the bottom of the screen.
                        topRVParams.topMargin = F_v_border.getHeight();
                        topRVParams.height = cameraParams.topMargin - topRVParams.topMargin;
                        bottomRVParams.topMargin = cameraParams.topMargin + width;
                        bottomRVParams.height = ScreenUtil.getScreenHeight() - bottomRVParams.topMargin;
                    }
                });
                this.bottomHideAnimator.play(topAnimator).with(bottomAnimator);
                this.bottomHideAnimator.start();
                this.standardRatioShown = false;
                this.bottomPanelReset = false;
            } else if (this.bottomPanelOpen || this.bottomBarHidden) {
                ObjectAnimator topAnimator2 = ObjectAnimator.ofFloat(topRVLayout, "translationY", -(topRVLayout.getHeight() + F_height), 0.0f);
                ObjectAnimator bottomAnimator2 = ObjectAnimator.ofFloat(bottomRVLayout, "translationY", bottomRVLayout.getHeight(), 0.0f);
                this.squareRestoreAnimator.setDuration(100L);
                this.squareRestoreAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if ((btnLayout.getHeight() + matrixLayout.getHeight() / 2) * 2 < height - width * 4 / 3 - F_height) {
                            cameraParams.topMargin = F_height + (width * 4 / 3 - width) / 2;
                            cameraParams.height = width;
                        } else {
                            cameraParams.topMargin = (width * 4 / 3 - width) / 2;
                            cameraParams.height = width;
                        }
                        topRVParams.topMargin = F_v_border.getHeight();
                        topRVParams.height = cameraParams.topMargin - topRVParams.topMargin;
                        bottomRVParams.topMargin = cameraParams.topMargin + width;
                        bottomRVParams.height = ScreenUtil.getScreenHeight() - bottomRVParams.topMargin;
                    }
                });
                this.squareRestoreAnimator.play(topAnimator2).with(bottomAnimator2);
                this.squareRestoreAnimator.start();
                this.bottomPanelOpen = false;
                this.bottomBarHidden = false;
            }
            this.topBarShown = true;
            return;
        }
        if (ratio.equals("4x3")) {
            // The border snaps back just as in the 1x1 case.
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(F_v_border, "translationY", F_v_border.getHeight(), 0.0f);
            anim2.setDuration(0L);
            anim2.start();
            // Panels already hidden by full-screen are hidden at once. Panels shown by 1x1 slide
            // out in the next branch.
            if (this.bottomPanelOpen || this.bottomBarHidden) {
                topRVLayout.setVisibility(8);
                bottomRVLayout.setVisibility(8);
                // This is the same space test as in the square case. The 4:3 preview sits under
                // the top border only when the controls fit below it; otherwise it starts at the
                // screen top and the border takes the other colour. Width 1080 gives a preview
                // 1440 high. The product is divided after multiplying, so 1081 gives 4324 / 3 =
                // 1441.
                if ((btnLayout.getHeight() + (matrixLayout.getHeight() / 2)) * 2 < (height - ((width * 4) / 3)) - F_height) {
                    cameraParams.topMargin = F_height;
                    cameraParams.height = (width * 4) / 3;
                    mainLayout.setBackgroundColor(getResources().getColor(2131034322));
                    F_v_border.setBackgroundColor(getResources().getColor(2131034322));
                } else {
                    cameraParams.topMargin = 0;
                    cameraParams.height = (width * 4) / 3;
                    F_v_border.setBackgroundColor(getResources().getColor(2131034383));
                    mainLayout.setBackgroundColor(getResources().getColor(2131034322));
                }
                this.bottomPanelOpen = false;
                this.bottomBarHidden = false;
            } else if (this.topBarShown || this.bottomBarShown) {
                if ((btnLayout.getHeight() + (matrixLayout.getHeight() / 2)) * 2 < (height - ((width * 4) / 3)) - F_height) {
                    cameraParams.topMargin = F_height;
                    cameraParams.height = (width * 4) / 3;
                    mainLayout.setBackgroundColor(getResources().getColor(2131034322));
                    F_v_border.setBackgroundColor(getResources().getColor(2131034322));
                } else {
                    cameraParams.topMargin = 0;
                    cameraParams.height = (width * 4) / 3;
                    F_v_border.setBackgroundColor(getResources().getColor(2131034383));
                    mainLayout.setBackgroundColor(getResources().getColor(2131034322));
                }
                this.menuAnimator.cancel();
                ObjectAnimator topAnimator3 = ObjectAnimator.ofFloat(topRVLayout, "translationY", 0.0f, -topRVLayout.getHeight());
                ObjectAnimator bottomAnimator3 = ObjectAnimator.ofFloat(bottomRVLayout, "translationY", 0.0f, bottomRVLayout.getHeight());
                this.menuAnimator.setDuration(100L);
                this.menuAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topRVLayout.setVisibility(8);
                        bottomRVLayout.setVisibility(8);
                    }
                });
                this.menuAnimator.play(topAnimator3).with(bottomAnimator3);
                this.menuAnimator.start();
                this.topBarShown = false;
                this.bottomBarShown = false;
            }
            // This marks the standard ratio, so the next 1x1 or full-screen switch takes its first
            // branch.
            this.standardRatioShown = true;
            return;
        }
        cameraParams.topMargin = 0;
        if (ScreenUtil.hasNavigationBar((Context) MiApplication.getInstance())) {
            if (ScreenUtil.navigationBarHidden) {
                cameraParams.height = height;
                // The c.a call is made only on API 21 and later.
                if (Build.VERSION.SDK_INT >= 21) {
                    com.blankj.utilcode.util.c.a(this, getResources().getColor(2131034322));
                }
            } else {
                // The height is extended only when the device has a navigation bar and it is
                // showing.
                cameraParams.height = height + com.blankj.utilcode.util.c.b();
            }
        } else {
            cameraParams.height = height;
        }
        if (this.standardRatioShown || this.bottomPanelReset) {
            topRVLayout.setVisibility(8);
            bottomRVLayout.setVisibility(8);
            F_v_border.setBackgroundColor(getResources().getColor(2131034383));
            mainLayout.setBackgroundColor(542724685);
            this.standardRatioShown = false;
            this.bottomPanelReset = false;
        } else if (this.topBarShown || this.bottomBarShown) {
            this.panelShowAnimator.cancel();
            ObjectAnimator topAnimator4 = ObjectAnimator.ofFloat(topRVLayout, "translationY", 0.0f, -topRVLayout.getHeight());
            ObjectAnimator bottomAnimator4 = ObjectAnimator.ofFloat(bottomRVLayout, "translationY", 0.0f, bottomRVLayout.getHeight());
            this.panelShowAnimator.setDuration(100L);
            this.panelShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    topRVLayout.setVisibility(8);
                    bottomRVLayout.setVisibility(8);
                    F_v_border.setBackgroundColor(MiMainActivity.this.getResources().getColor(2131034383));
                    mainLayout.setBackgroundColor(542724685);
                }
            });
            this.panelShowAnimator.play(topAnimator4).with(bottomAnimator4);
            this.panelShowAnimator.start();
            this.topBarShown = false;
            this.bottomBarShown = false;
        } else if (this.bottomPanelOpen || this.bottomBarHidden) {
            topRVLayout.setVisibility(8);
            bottomRVLayout.setVisibility(8);
            F_v_border.setBackgroundColor(getResources().getColor(2131034383));
            mainLayout.setBackgroundColor(542724685);
            this.bottomPanelOpen = true;
            this.bottomBarHidden = false;
        }
        // This is set on every full-screen switch. The next 1x1 then takes the restore branch, and
        // the next 4x3 hides the panels at once instead of sliding them.
        this.bottomPanelOpen = true;
    }

    public final void enterCollageMode(String layout) {
        try {
            // Receivers of this broadcast are asked to drop the scenes effect before the collage
            // starts.
            if (MiApplication.scenesEffectEnabled) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
            }
            if (this.effectButton.isSelected()) {
                hideEffectPanel();
            }
            // This is set before the switch, so every collageMode check below passes and the mode
            // is always forwarded to glController.
            this.collageMode = true;
            // "1x2", "2x1", "2x2", "1x3", "3x1" and "3x3" map to 1 through 6 for both controllers.
            // Any other string changes neither controller but still shows the indicator. A null
            // layout throws here and the catch swallows it, with collageMode already true.
            switch (layout) {
                case "1x2":
                    if (this.collageMode) {
                        this.glController.setCollageMode(1);
                    }
                    this.collageController.setLayoutType(1);
                    break;
                case "2x1":
                    if (this.collageMode) {
                        this.glController.setCollageMode(2);
                    }
                    this.collageController.setLayoutType(2);
                    break;
                case "2x2":
                    if (this.collageMode) {
                        this.glController.setCollageMode(3);
                    }
                    this.collageController.setLayoutType(3);
                    break;
                case "1x3":
                    if (this.collageMode) {
                        this.glController.setCollageMode(4);
                    }
                    this.collageController.setLayoutType(4);
                    break;
                case "3x1":
                    if (this.collageMode) {
                        this.glController.setCollageMode(5);
                    }
                    this.collageController.setLayoutType(5);
                    break;
                case "3x3":
                    if (this.collageMode) {
                        this.glController.setCollageMode(6);
                    }
                    this.collageController.setLayoutType(6);
                    break;
                default:
                    break;
            }
            this.collageIndicator.setVisibility(0);
            if (this.collageButton != null) {
                this.collageButton.setImageResource(2131165617);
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
                this.captureButton.setImageResource(2131166072);
            }
        } else {
            if (this.captureButton != null) {
                this.captureButton.setEnabled(true);
            }
            if (this.thumbnailView != null) {
                this.thumbnailView.setEnabled(true);
            }
        }
        if (this.switchButton != null) {
            this.switchButton.setVisibility(0);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(8);
        }
        if (this.modeButton != null) {
            this.modeButton.setVisibility(0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case androidx.appcompat.R.id.expanded_menu:
                saveBeautyLevel(1);
                trackBeautyClick(1);
                return;
            case 2131230818:
                saveBeautyLevel(2);
                trackBeautyClick(2);
                return;
            case com.google.android.material.R.id.fill:
                saveBeautyLevel(3);
                trackBeautyClick(3);
                return;
            case 2131230820:
                saveBeautyLevel(4);
                trackBeautyClick(4);
                return;
            case 2131230821:
                saveBeautyLevel(5);
                trackBeautyClick(5);
                // break leaves the method just as the returns around it do.
                break;
            case com.google.android.material.R.id.filled:
                saveBeautyLevel(0);
                trackBeautyClick(0);
                return;
            default:
                switch (id) {
                    case 2131231011:
                        saveBeautyLevel(1);
                        trackBeautyClick(1);
                        return;
                    case 2131231012:
                        saveBeautyLevel(2);
                        trackBeautyClick(2);
                        return;
                    case 2131231013:
                        saveBeautyLevel(3);
                        trackBeautyClick(3);
                        return;
                    case 2131231014:
                        saveBeautyLevel(4);
                        trackBeautyClick(4);
                        return;
                    case 2131231015:
                        saveBeautyLevel(5);
                        trackBeautyClick(5);
                        return;
                    case 2131231016:
                        saveBeautyLevel(0);
                        trackBeautyClick(0);
                        return;
                    default:
                        switch (id) {
                            case 2131231420:
                                saveBeautyLevel(1);
                                trackBeautyClick(1);
                                return;
                            case 2131231421:
                                saveBeautyLevel(2);
                                trackBeautyClick(2);
                                return;
                            case 2131231422:
                                saveBeautyLevel(3);
                                trackBeautyClick(3);
                                return;
                            case 2131231423:
                                saveBeautyLevel(4);
                                trackBeautyClick(4);
                                return;
                            case 2131231424:
                                saveBeautyLevel(5);
                                trackBeautyClick(5);
                                return;
                            case 2131231425:
                                saveBeautyLevel(0);
                                trackBeautyClick(0);
                                return;
                            default:
                                switch (id) {
                                    case 2131231516:
                                        saveBeautyLevel(1);
                                        trackBeautyClick(1);
                                        return;
                                    case 2131231517:
                                        saveBeautyLevel(2);
                                        trackBeautyClick(2);
                                        return;
                                    case 2131231518:
                                        saveBeautyLevel(3);
                                        trackBeautyClick(3);
                                        return;
                                    case 2131231519:
                                        saveBeautyLevel(4);
                                        trackBeautyClick(4);
                                        return;
                                    case 2131231520:
                                        saveBeautyLevel(5);
                                        trackBeautyClick(5);
                                        return;
                                    case 2131231521:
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
        this.smoothIcon.setImageResource(2131165502);
        this.toneIcon.setImageResource(2131165505);
        this.faceliftIcon.setImageResource(2131165494);
        this.bigEyesIcon.setImageResource(2131165492);
        this.smoothLabel.setTextColor(-1);
        this.toneLabel.setTextColor(-1);
        this.faceliftLabel.setTextColor(-1);
        this.bigEyesLabel.setTextColor(-1);
        boolean smoothMode = this.smoothMode;
        int intLevel = 0;
        if (smoothMode) {
            this.smoothIcon.setImageResource(2131165503);
            this.smoothLabel.setTextColor(getResources().getColor(2131034324));
            if (this.glRender != null) {
                // The smooth level is stored per camera: the front camera defaults to 3 and the
                // rear to 0. Without glRender the level stays 0.
                intLevel = this.glRender.frontCamera ? PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3) : PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
            }
        } else if (this.toneMode) {
            this.toneIcon.setImageResource(2131165506);
            this.toneLabel.setTextColor(getResources().getColor(2131034324));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (this.faceliftMode) {
            this.faceliftIcon.setImageResource(2131165495);
            this.faceliftLabel.setTextColor(getResources().getColor(2131034324));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (this.enlargeMode) {
            this.bigEyesIcon.setImageResource(2131165493);
            this.bigEyesLabel.setTextColor(getResources().getColor(2131034324));
            intLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        }
        // The level just read goes to saveBeautyLevel, the same call onClick uses. With no mode
        // active, 0 is passed.
        saveBeautyLevel(intLevel);
    }

    /**
     * A TimerTask runs on the timer's own thread, so the view work is posted to the UI thread. It
     * does nothing if hintTask is null by the time it runs.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        /**
         * The byte argument is unused; it only picks this constructor.
         */
        HideHintTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.abortHint(MiMainActivity.this);
                        MiMainActivity.this.hintSubText.setVisibility(4);
                    }
                }
            });
        }
    }

    /**
     * The body is the same as HideHintTask.
     */
    final class HideIndicatorTask extends TimerTask {
        private HideIndicatorTask() {
        }

        HideIndicatorTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.abortHint(MiMainActivity.this);
                        MiMainActivity.this.hintSubText.setVisibility(4);
                    }
                }
            });
        }
    }

    /**
     * Serves a fixed list of pages, where each page object is the view itself, so isViewFromObject
     * compares identity. The list is held by reference, so getCount follows later changes to it.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> list) {
            this.views = list;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View v = this.views.get(position);
            // addView throws if the view already has a parent, so a page must be removed in
            // destroyItem before it is instantiated again.
            container.addView(v);
            return v;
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

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The panel is refreshed only if panelTask is still set when the UI thread
                    // gets to it.
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.refreshPanel();
                    }
                }
            });
        }
    }

    final class PrimaryMessageTask extends TimerTask {
        private PrimaryMessageTask() {
        }

        PrimaryMessageTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            // A Handler accepts messages from the timer thread. Nothing is sent while sleepHandler
            // is null.
            if (MiMainActivity.this.sleepHandler != null) {
                MiMainActivity.this.sleepHandler.sendEmptyMessage(273);
            }
        }
    }

    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {
        }

        SecondaryMessageTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            // Nothing is sent while timeoutHandler is null.
            if (MiMainActivity.this.timeoutHandler != null) {
                MiMainActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }
}
