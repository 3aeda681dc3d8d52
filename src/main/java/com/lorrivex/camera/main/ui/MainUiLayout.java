/*
 * Lays out and rotates the camera screen's controls around a preview whose height follows the
 * chosen aspect ratio. adjustPreviewLayout picks a ratio string from the recording video-size
 * preference or the shooting mode, then sizes the preview and the layers stacked on it. It places
 * the lower controls, top-bar containers, tip and timer from one bottom offset that it tunes by
 * screen aspect ratio, and finally reports the preview height to the camera controller's size
 * callback. refreshFloatingButton runs that pass before it shows or hides the floating camera
 * button. rotateUiViews turns a fixed set of controls and every sticker against the display
 * rotation. The firstLayout and lastRotation fields carry state between calls, so each result
 * depends on what the previous call left behind.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.image.singleselector.util.DensityUtil;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.sticker.StickerItem;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.lorrivex.camera.main.util.SizeCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * All methods reach their views through activity.findViewById and change view properties, so they
 * must run on the UI thread after the activity's content view is in place.
 */
public final class MainUiLayout {

    public final MiMainActivity activity;
    /**
     * Degrees added to the display rotation in rotateUiViews before it is inverted; nothing in
     * this class assigns it, so it stays 0 unless set from outside.
     */
    public int orientation;
    /**
     * Default shared preferences, read for the floating-button flag and the per-camera video size.
     */
    SharedPreferences preferences;
    /**
     * The n_rotation applied by the last rotateUiViews call, starting at 0; stickers are turned by
     * the difference from it, so they rotate relative to it rather than to an absolute angle.
     */
    private int lastRotation = 0;

    /**
     * True until the first 4x3 layout in the roomy-screen branch, and again once that branch
     * fills the screen for another ratio. Only that branch clears it, so the other branch keeps
     * resizing a 4x3 preview for as long as it stays true.
     */
    private boolean firstLayout;

    /**
     * Loads the default SharedPreferences once and starts with firstLayout set, so the first 4x3
     * pass resizes the preview in either screen branch.
     */
    MainUiLayout(MiMainActivity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        firstLayout = true;
    }

    /**
     * Runs the whole preview layout pass first, so every call also moves the preview and its
     * controls. The button is then shown only when the stored flag is true; a missing key counts
     * as false and hides it.
     */
    public final void refreshFloatingButton() {
        adjustPreviewLayout();

        int floatingLocation = preferences.getBoolean("preference_floating_camera_button", false) ? View.VISIBLE : View.GONE;
        final View cameraButton = activity.findViewById(R.id.floating_camera_button);

        if (floatingLocation == View.VISIBLE) {
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Heights come from View.getHeight, which is 0 before a view has been laid out. A call made
     * before the first layout pass therefore treats the top bar, shutter and controls as zero
     * height, and its positions differ from those of a later call.
     */
    public final void adjustPreviewLayout() {
        try {
            if (activity == null) {
                return;
            }
            // 4x3 stays the result for any shooting mode not matched below.
            String photoRatio = "4x3";
            if (activity.isCapturing) {

                String videoSize;

                // The memory tier sets only the default used when no size is stored. At 1024 MB or
                // less both cameras default to vga. Above that the front camera defaults to hd,
                // and the rear camera defaults to hd up to 2048 MB and to fhd beyond.
                if (activity.glRender.isFrontCamera) {
                    if (MiApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = preferences.getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSize = preferences.getString("front_camera_video_size", "video_size_hd");
                    }
                } else {
                    if (MiApplication.getTotalMemoryMb() <= 1024L) {
                        videoSize = preferences.getString("rear_camera_video_size", "video_size_vga");
                    } else if ((MiApplication.getTotalMemoryMb() > 1024L) && (MiApplication.getTotalMemoryMb() <= 2048L)) {
                        videoSize = preferences.getString("rear_camera_video_size", "video_size_hd");
                    } else {
                        videoSize = preferences.getString("rear_camera_video_size", "video_size_fhd");
                    }
                }
                // Any string this returns other than 4x3, 1x1 or fs falls into the default cases
                // of the switches below, which fill the screen.
                photoRatio = MiMainActivity.videoSizeToRatio(videoSize);
            } else {
                // Mode 3 gives fs or 4x3 depending on activity.ratioFull, mode 2 gives 1x1, and
                // modes 4 and 5 set 4x3 explicitly.
                if (ShootingModeIndicator.getMode() == 3) {
                    photoRatio = activity.ratioFull ? "fs" : "4x3";
                } else if (ShootingModeIndicator.getMode() == 2) {
                    photoRatio = "1x1";
                } else if (ShootingModeIndicator.getMode() == 5) {
                    photoRatio = "4x3";
                } else if (ShootingModeIndicator.getMode() == 4) {
                    photoRatio = "4x3";
                }
            }

            // Each layout params object below is cast to RelativeLayout.LayoutParams, so every one
            // of these views must sit directly in a RelativeLayout or the cast throws.
            final View preview = activity.findViewById(R.id.gl_container);
            final View light_refocus_main_layout = activity.findViewById(R.id.parent_matrix);
            final View enhance_right_icon = activity.findViewById(R.id.sticker_button);

            final View top_bar = activity.findViewById(R.id.top_bar);
            final int top_bar_height = top_bar.getHeight();
            final View top_bar_left_container = activity.findViewById(R.id.preview_layout);
            final View top_bar_right_container = activity.findViewById(R.id.choice_container);
            final View v_ghosting = activity.findViewById(R.id.indicator_layout);
            final View btn_shutter = activity.findViewById(R.id.flash_button);

            final View sticker_view = activity.findViewById(R.id.sticker_view);
            final View ghost_view = activity.findViewById(R.id.ghost_view);
            final View switch_group = activity.findViewById(R.id.switch_group);
            final View flash_group = activity.findViewById(R.id.flash_group);

            final View bottom_bar = activity.findViewById(R.id.bottom_bar);

            final View btn_zoom = activity.findViewById(R.id.take_photo_button);
            final View btn_filters = activity.findViewById(R.id.record_progress_bar);
            final View btn_flash = activity.findViewById(R.id.record_time_text);
            final View btn_timer = activity.findViewById(R.id.shutter_hint_text);

            final Resources resources = activity.getResources();

            final RelativeLayout.LayoutParams layout_preview = (RelativeLayout.LayoutParams) preview.getLayoutParams();

            final RelativeLayout.LayoutParams layout_bottom = (RelativeLayout.LayoutParams) v_ghosting.getLayoutParams();
            final RelativeLayout.LayoutParams layout_top_bar_left = (RelativeLayout.LayoutParams) top_bar_left_container.getLayoutParams();
            final RelativeLayout.LayoutParams layout_top_bar_right = (RelativeLayout.LayoutParams) top_bar_right_container.getLayoutParams();

            final RelativeLayout.LayoutParams layout_sticker = (RelativeLayout.LayoutParams) sticker_view.getLayoutParams();
            final RelativeLayout.LayoutParams layout_zoom = (RelativeLayout.LayoutParams) btn_zoom.getLayoutParams();
            final RelativeLayout.LayoutParams layout_filters = (RelativeLayout.LayoutParams) btn_filters.getLayoutParams();
            final RelativeLayout.LayoutParams layout_refocus = (RelativeLayout.LayoutParams) light_refocus_main_layout.getLayoutParams();
            final RelativeLayout.LayoutParams layout_enhance = (RelativeLayout.LayoutParams) enhance_right_icon.getLayoutParams();

            final RelativeLayout.LayoutParams layout_ghosting = (RelativeLayout.LayoutParams) ghost_view.getLayoutParams();

            final RelativeLayout.LayoutParams layout_switch = (RelativeLayout.LayoutParams) switch_group.getLayoutParams();
            final RelativeLayout.LayoutParams layout_flash_group = (RelativeLayout.LayoutParams) flash_group.getLayoutParams();

            final RelativeLayout.LayoutParams layout_bottom_bar = (RelativeLayout.LayoutParams) bottom_bar.getLayoutParams();

            final RelativeLayout.LayoutParams layout_flash = (RelativeLayout.LayoutParams) btn_flash.getLayoutParams();
            final RelativeLayout.LayoutParams layout_timer = (RelativeLayout.LayoutParams) btn_timer.getLayoutParams();

            final int screen_width = ScreenUtil.getScreenWidth();
            final int screen_height = ScreenUtil.getScreenHeight();

            // Sums btn_shutter's height and half of light_refocus_main_layout's height. It is
            // doubled in the test below to decide whether the space under a 4:3 preview is roomy.
            final int shutter_height = btn_shutter.getHeight() + light_refocus_main_layout.getHeight() / 2;

            // 按 4:3 比例计算的预览高度的三倍
            int margin = screen_width * 4;
            // Example: width 1080, height 2340, top bar 120 and shutter_height 300 give margin
            // 4320 and a 4:3 height of 1440. 2340 - 1440 - 120 = 780 exceeds 600, so this roomy
            // branch runs and the bottom group starts at 120 + 1440 = 1560.
            if (shutter_height * 2 < screen_height - margin / 3 - top_bar_height) {
                layout_bottom.topMargin = top_bar_height + margin / 3;
                layout_top_bar_left.topMargin = margin / 3;
                layout_top_bar_right.topMargin = margin / 3;

                // On screens with an aspect ratio below 1.52, both top-bar containers move up a
                // further 30dp.
                if (MiMainActivity.aspectRatio < 1.52) {
                    layout_top_bar_left.topMargin = margin / 3 - SizeUtils.dp2px(30.0F);
                    layout_top_bar_right.topMargin = margin / 3 - SizeUtils.dp2px(30.0F);
                }
                switch (photoRatio) {
                    case "4x3":
                        // Puts the preview right under the top bar at the 4:3 height and gives
                        // both bars the camera_bg color. On later 4x3 passes the existing preview
                        // params are left as they are.
                        if (firstLayout) {
                            layout_preview.topMargin = top_bar_height;
                            layout_preview.height = margin / 3;
                            top_bar.setBackgroundColor(resources.getColor(R.color.camera_bg));
                            v_ghosting.setBackgroundColor(resources.getColor(R.color.camera_bg));
                        }
                        firstLayout = false;
                        // BarUtils.setNavBarColor relies on the window navigation-bar color added
                        // in API 21, so it is only called on 21 or newer and only when ScreenUtil
                        // reports a notch.
                        if (ScreenUtil.notchPresent) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                            }
                        }
                        break;
                    case "1x1":
                        if (ScreenUtil.notchPresent) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                            }
                        }
                        break;
                    // fs changes nothing here, so the preview keeps whatever size and position an
                    // earlier pass gave it.
                    case "fs":
                        break;
                    default:
                        // Any other ratio fills the screen from the top edge and gives the top bar
                        // its full-ratio color and v_ghosting a fixed color. It also sets
                        // firstLayout again, so the next 4x3 pass restores the 4:3 size.
                        layout_preview.topMargin = 0;
                        if (ScreenUtil.hasNavigationBar(MiApplication.getInstance())) {
                            if (ScreenUtil.notchPresent) {
                                layout_preview.height = screen_height;
                                if (Build.VERSION.SDK_INT >= 21) {
                                    BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                                }
                            } else {
                                // Without status bar tinting on a full-screen display, the preview
                                // also extends by BarUtils.getNavBarHeight().
                                layout_preview.height = BarUtils.getNavBarHeight() + screen_height;
                            }
                        } else {
                            layout_preview.height = screen_height;
                        }
                        top_bar.setBackgroundColor(resources.getColor(R.color.top_bar_full_ratio));

                        v_ghosting.setBackgroundColor(0x2059524D);
                        firstLayout = true;
                        break;
                }
            } else {
                // In this tighter branch the bottom group starts right at the 4:3 preview height
                // with no top-bar offset. Example: width 1080 gives 1440. At 3 px per dp the
                // containers then sit 120 px higher at 1320, or 210 px higher at 1230 when the
                // aspect ratio is below 1.52.
                if ((btn_shutter.getHeight() + light_refocus_main_layout.getHeight() / 2) * 2 < screen_height - margin / 3) {
                    layout_bottom.topMargin = ((ScreenUtil.getScreenWidth() * 4) / 3);
                    layout_top_bar_left.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(40.0F);
                    layout_top_bar_right.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(40.0F);
                    if (MiMainActivity.aspectRatio < 1.52) {
                        layout_top_bar_left.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(70.0F);
                        layout_top_bar_right.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(70.0F);
                    }
                } else {
                    layout_bottom.topMargin = ((ScreenUtil.getScreenWidth() * 4) / 3);
                    layout_top_bar_left.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(40.0F);
                    layout_top_bar_right.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(40.0F);
                    if (MiMainActivity.aspectRatio < 1.52) {
                        layout_top_bar_left.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(70.0F);
                        layout_top_bar_right.topMargin = layout_bottom.topMargin - SizeUtils.dp2px(70.0F);
                    }
                }
                switch (photoRatio) {
                    case "4x3":
                        // Here the 4x3 preview starts at the top edge under a full-ratio top bar.
                        // This branch never clears firstLayout, so each 4x3 pass keeps resizing
                        // while it stays set.
                        if (firstLayout) {
                            layout_preview.topMargin = 0;
                            layout_preview.height = margin / 3;
                            top_bar.setBackgroundColor(resources.getColor(R.color.top_bar_full_ratio));
                            v_ghosting.setBackgroundColor(resources.getColor(R.color.camera_bg));
                        }

                        if (ScreenUtil.notchPresent) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                            }
                        }

                        break;
                    case "1x1":
                        if (ScreenUtil.notchPresent) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                            }
                        }

                        break;
                    case "fs":
                        break;
                    default:
                        // Same full-screen sizing as the roomy branch, except firstLayout is left
                        // unchanged.
                        layout_preview.topMargin = 0;
                        if (ScreenUtil.hasNavigationBar(MiApplication.getInstance())) {
                            if (ScreenUtil.notchPresent) {
                                layout_preview.height = screen_height;
                                if (Build.VERSION.SDK_INT >= 21) {
                                    BarUtils.setNavBarColor(activity, resources.getColor(R.color.camera_bg));
                                }
                            } else {
                                layout_preview.height = BarUtils.getNavBarHeight() + screen_height;
                            }
                        } else {
                            layout_preview.height = screen_height;
                        }
                        top_bar.setBackgroundColor(resources.getColor(R.color.top_bar_full_ratio));
                        v_ghosting.setBackgroundColor(0x2059524D);

                        break;
                }

            }

            // 贴纸层、底栏与残影层与预览区域对齐
            layout_sticker.topMargin = layout_preview.topMargin;
            layout_sticker.height = layout_preview.height;

            // Changes to the params objects take effect only when they are passed back through
            // setLayoutParams, which also requests a new layout.
            preview.setLayoutParams(layout_preview);
            sticker_view.setLayoutParams(layout_sticker);
            layout_bottom_bar.topMargin = layout_preview.topMargin;
            layout_bottom_bar.height = layout_preview.height;
            bottom_bar.setLayoutParams(layout_bottom_bar);
            // ghost_view copies the sticker layer, which already copies the preview, so all three
            // layers and bottom_bar cover the same area.
            layout_ghosting.topMargin = layout_sticker.topMargin;
            layout_ghosting.height = layout_sticker.height;
            ghost_view.setLayoutParams(layout_ghosting);

            // extra is one sixth of the space left below layout_bottom.topMargin after btn_zoom's
            // height. Each of the four controls below is centred in that space by its own height
            // and then pushed down by this same extra.
            int extra = (screen_height - layout_bottom.topMargin - btn_zoom.getHeight()) / 6;
            // Example: screen height 2340, topMargin 1560 and a btn_zoom height of 210 leave 570
            // px; extra is 95, so the topMargin becomes 1560 + 285 + 95 = 1940. These use
            // layout_bottom before the aspect-ratio shift that follows, so that shift does not
            // move them.
            layout_zoom.topMargin = layout_bottom.topMargin + (screen_height - layout_bottom.topMargin - btn_zoom.getHeight()) / 2 + extra;
            layout_filters.topMargin = layout_bottom.topMargin + (screen_height - layout_bottom.topMargin - btn_filters.getHeight()) / 2 + extra;
            layout_refocus.topMargin = layout_bottom.topMargin + (screen_height - layout_bottom.topMargin - light_refocus_main_layout.getHeight()) / 2 + extra;
            layout_enhance.topMargin = layout_bottom.topMargin + (screen_height - layout_bottom.topMargin - enhance_right_icon.getHeight()) / 2 + extra;

            // 按屏幕宽高比微调底部区域的位置
            if (MiMainActivity.aspectRatio > 2.05) {
                // Aspect ratios above 2.05 shift the bottom group down 30dp, and those in (1.9,
                // 2.05] down 25dp. Ratios in (1.6, 1.9] leave it unchanged, those in (1.52, 1.6]
                // move it up 8dp, and anything lower moves it up 38dp. Each band applies the
                // result to v_ghosting.
                layout_bottom.topMargin = layout_bottom.topMargin + Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 30.0F));
                v_ghosting.setLayoutParams(layout_bottom);
            } else if (MiMainActivity.aspectRatio > 1.9 && MiMainActivity.aspectRatio <= 2.05) {
                layout_bottom.topMargin = layout_bottom.topMargin + Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 25.0F));
                v_ghosting.setLayoutParams(layout_bottom);
            } else if (MiMainActivity.aspectRatio > 1.6) {
                v_ghosting.setLayoutParams(layout_bottom);
            } else if (MiMainActivity.aspectRatio > 1.52) {
                layout_bottom.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 8.0F));
                v_ghosting.setLayoutParams(layout_bottom);
            } else {
                layout_bottom.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 38.0F));
                v_ghosting.setLayoutParams(layout_bottom);
            }
            // Both containers move up another 10dp on top of the offsets chosen above. timer and
            // seekBar are placed from this final value further down.
            layout_top_bar_left.topMargin = layout_top_bar_left.topMargin - SizeUtils.dp2px(10.0F);
            top_bar_left_container.setLayoutParams(layout_top_bar_left);
            layout_top_bar_right.topMargin = layout_top_bar_right.topMargin - SizeUtils.dp2px(10.0F);
            top_bar_right_container.setLayoutParams(layout_top_bar_right);
            // btn_flash and btn_timer are placed against the shifted bottom offset, unlike the
            // four controls above. btn_timer sits 130 or 140dp above it on screens with a ratio
            // above 1.9, and 90 or 110dp above it otherwise, with the smaller gap used in mode 5.
            layout_flash.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 60.0F));
            if (MiMainActivity.aspectRatio > 1.9) {
                if (ShootingModeIndicator.getMode() == 5) {
                    layout_timer.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 130.0F));
                } else {
                    layout_timer.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 140.0F));
                }
            } else {
                if (ShootingModeIndicator.getMode() == 5) {
                    layout_timer.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 90.0F));
                } else {
                    layout_timer.topMargin = layout_bottom.topMargin - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 110.0F));
                }
            }
            btn_zoom.setLayoutParams(layout_zoom);
            btn_filters.setLayoutParams(layout_filters);
            light_refocus_main_layout.setLayoutParams(layout_refocus);
            enhance_right_icon.setLayoutParams(layout_enhance);

            btn_flash.setLayoutParams(layout_flash);
            btn_timer.setLayoutParams(layout_timer);

            RecyclerView super_filter_recycleView = (RecyclerView) activity.findViewById(R.id.wrap_content);
            RecyclerView natural_recycleView = (RecyclerView) activity.findViewById(R.id.natural_recycle_view);
            RecyclerView normal_recycleView = (RecyclerView) activity.findViewById(R.id.normal_recycle_view);
            RecyclerView preset_recycleView = (RecyclerView) activity.findViewById(R.id.preset_recycle_view);
            RecyclerView frame_recycleView = (RecyclerView) activity.findViewById(R.id.frame_recycle_view);
            FrameLayout frame_recycleView_container = (FrameLayout) activity.findViewById(R.id.frame_recycle_view_container);
            View right_view_divider = activity.findViewById(R.id.right_view_divider);
            View frame_view_divider = activity.findViewById(R.id.frame_view_divider);
            View preset_view_divider = activity.findViewById(R.id.preset_view_divider);

            // 1x1 and 4x3 style the panels in the same way: the right divider is hidden, the
            // panels use panel_bg and the frame container uses camera_bg.
            if (photoRatio.equals("1x1")) {
                right_view_divider.setVisibility(View.GONE);
                super_filter_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                normal_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                natural_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                preset_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                frame_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg));
                preset_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg));
                frame_recycleView.setBackgroundColor(resources.getColor(R.color.frame_panel_bg));
                frame_recycleView_container.setBackgroundColor(resources.getColor(R.color.camera_bg));
                // When a scene effect is active, a process-local broadcast asks its receiver to
                // drop it, since these ratios are not full mode.
                if (MiApplication.sceneEffectActive) {
                    LocalBroadcastManager.getInstance(MiApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                }
            } else if (photoRatio.equals("4x3")) {
                right_view_divider.setVisibility(View.GONE);
                super_filter_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                normal_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                natural_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                preset_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg));
                frame_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg));
                preset_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg));
                frame_recycleView.setBackgroundColor(resources.getColor(R.color.frame_panel_bg));
                frame_recycleView_container.setBackgroundColor(resources.getColor(R.color.camera_bg));
                if (MiApplication.sceneEffectActive) {
                    LocalBroadcastManager.getInstance(MiApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                }
            } else {
                if (activity != null) {
                    // For fs and any other ratio, the right divider is hidden only while filters
                    // are enabled and either the natural list or the frame container is visible.
                    // Otherwise it is shown.
                    if (activity.isFilterEnabled && (natural_recycleView.getVisibility() == View.VISIBLE || frame_recycleView_container.getVisibility() == View.VISIBLE)) {
                        right_view_divider.setVisibility(View.GONE);
                    } else {
                        right_view_divider.setVisibility(View.VISIBLE);
                    }
                }
                super_filter_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                normal_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                natural_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                preset_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                frame_recycleView.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                frame_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                preset_view_divider.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
                frame_recycleView_container.setBackgroundColor(resources.getColor(R.color.panel_bg_full_ratio));
            }

            switch_group.setLayoutParams(layout_switch);
            flash_group.setLayoutParams(layout_flash_group);

            final RelativeLayout tip_layout = (RelativeLayout) activity.findViewById(R.id.tip_layout);
            final RelativeLayout.LayoutParams layout_tip = (RelativeLayout.LayoutParams) tip_layout.getLayoutParams();
            // The tip sits its own height above the shifted bottom offset, plus 50dp on screens
            // with a ratio above 2.05 and 25dp for ratios in (1.9, 2.05].
            if (MiMainActivity.aspectRatio > 2.05) {
                layout_tip.topMargin = layout_bottom.topMargin - tip_layout.getHeight() - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 50.0F));
            } else if (MiMainActivity.aspectRatio > 1.9 && MiMainActivity.aspectRatio <= 2.05) {
                layout_tip.topMargin = layout_bottom.topMargin - tip_layout.getHeight() - Math.round(DensityUtil.dpToPx(MiApplication.getInstance(), 25.0F));
            } else {
                layout_tip.topMargin = layout_bottom.topMargin - tip_layout.getHeight();
            }

            tip_layout.setLayoutParams(layout_tip);

            final View timer = activity.findViewById(R.id.timer);
            final RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timer.getLayoutParams();
            // timer and seekBar follow the top-bar left container's final topMargin, 2dp and 7dp
            // below it, so they must be set after the 10dp lift above.
            timerParams.topMargin = layout_top_bar_left.topMargin + SizeUtils.dp2px(2.0F);
            timer.setLayoutParams(timerParams);

            final View indicate_focus_mode = activity.findViewById(R.id.seekBar);
            final RelativeLayout.LayoutParams indicateFocusModeParams = (RelativeLayout.LayoutParams) indicate_focus_mode.getLayoutParams();
            indicateFocusModeParams.topMargin = layout_top_bar_left.topMargin + SizeUtils.dp2px(7.0F);
            indicate_focus_mode.setLayoutParams(indicateFocusModeParams);

            // Re-anchors ui_placement so it follows the current visibility of the top bar.
            layoutBelowTopBar();
            // A non-positive height is skipped, which includes the MATCH_PARENT and WRAP_CONTENT
            // constants.
            if (layout_preview.height > 0) {
                // The camera controller is told the screen width and the new preview height, but
                // only when a size callback has been registered.
                GlEssentialController mGLEssentialController = activity.cameraController;
                SizeCallback mSizeCallback = mGLEssentialController.sizeCallback;
                if (mSizeCallback != null) {
                    mSizeCallback.onPreviewSizeChanged(screen_width, layout_preview.height);
                }
            }

        } catch (Exception e) {

        } catch (OutOfMemoryError outOfMemoryError) {
        }
    }

    /**
     * addRule with the same verb replaces the earlier anchor, so each call leaves ui_placement
     * with exactly one BELOW rule. That rule names top_bar while the bar is shown and R.id.none
     * while it is hidden.
     */
    public final void layoutBelowTopBar() {
        final View ui_placement = activity.findViewById(R.id.ui_placement);
        final RelativeLayout.LayoutParams layout_ui_placement = (RelativeLayout.LayoutParams) ui_placement.getLayoutParams();
        if (!activity.isTopBarHidden()) {
            layout_ui_placement.addRule(RelativeLayout.BELOW, R.id.top_bar);
        } else {
            layout_ui_placement.addRule(RelativeLayout.BELOW, R.id.none);
        }
        ui_placement.setLayoutParams(layout_ui_placement);
    }

    /**
     * Turns the controls so they stay upright against the current display rotation plus
     * orientation, then turns the stickers by the change since the last call.
     */
    public final void rotateUiViews() {

        int display_rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (display_rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
            // An unexpected rotation value leaves degrees at 0, which is treated like ROTATION_0.
            default:
                break;
        }
        // Counter-rotation of the display angle plus orientation, always in 0..359. Java
        // keeps the sign of %, so the first result lies in -359..359 and the second % brings it
        // into range. Example: ROTATION_90 with offset 0 gives 90, then 270; offset -90 at
        // ROTATION_0 gives -90, then 450 % 360 = 90.
        int n_rotation = (degrees + orientation) % 360;
        n_rotation = (360 - n_rotation) % 360;
        float rotation = n_rotation;

        // Every view listed here and in activity.rotatableViews gets the same absolute target
        // angle; rotateView picks the turning direction for each one.
        rotateView(activity.findViewById(R.id.rear_camera_button), rotation);
        rotateView(activity.findViewById(R.id.cam_filter_button), rotation);
        rotateView(activity.findViewById(R.id.beauty_button), rotation);
        rotateView(activity.findViewById(R.id.mode_button), rotation);
        rotateView(activity.findViewById(R.id.flash_button), rotation);
        rotateView(activity.findViewById(R.id.hdr_button), rotation);
        rotateView(activity.findViewById(R.id.sticker_button), rotation);
        rotateView(activity.findViewById(R.id.hold_button), rotation);
        rotateView(activity.findViewById(R.id.more_button), rotation);
        rotateView(activity.findViewById(R.id.parent_matrix), rotation);
        rotateView(activity.findViewById(R.id.front_camera_button), rotation);
        rotateView(activity.findViewById(R.id.effect_button), rotation);
        rotateView(activity.findViewById(R.id.timer_button), rotation);
        rotateView(activity.findViewById(R.id.ui_placement), rotation);
        rotateView(activity.findViewById(R.id.primary_choice_image), rotation);
        rotateView(activity.findViewById(R.id.secondary_choice_image), rotation);
        rotateView(activity.findViewById(R.id.shutter_hint_text), rotation);
        rotateView(activity.findViewById(R.id.effect_tip_text), rotation);
        rotateViews(activity.rotatableViews, rotation);

        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        for (int id : bank.keySet()) {
            StickerItem stickerItem = bank.get(id);
            // Stickers are turned by a delta rather than a target. Example: lastRotation 90 and
            // n_rotation 0 give rotateBy(-90), and a move from 0 to 270 gives rotateBy(270).
            stickerItem.rotateBy(n_rotation - lastRotation);
        }
        stickerView.invalidate();

        // Stored only after the sticker loop, because the loop needs the previous value to compute
        // its delta.
        lastRotation = n_rotation;
    }

    /**
     * Applies one target angle to each view in the list, in list order.
     */
    private static void rotateViews(ArrayList<View> viewsList, float rotation) {

        for (View view : viewsList) {
            rotateView(view, rotation);
        }
    }

    /**
     * Works from the view's current rotation, which need not lie in 0..359 because earlier turns
     * may have left it at values such as -90.
     */
    private static void rotateView(View view, float targetRotation) {

        /* 当 targetRotation 与 当前的 rotation 相差 180° 时，顺时针或逆时针都能转到 targetRotation，
         * 所以给出相应的 offset 扭正
         * */
        float nowRotation = view.getRotation();
        float offset = targetRotation - nowRotation;

        // Example: a current rotation of 0 and a target of 270 give an offset of 270, which
        // becomes -90, so the view ends at -90. From there a target of 180 gives 270, which
        // becomes -90 again, ending at -180.
        if (offset > 181.0F) {
            offset = offset - 360.0F;
        } else if (offset < -181.0F) {
            offset = offset + 360.0F;
        }

        // rotationBy adds the offset over 100 ms, easing in and out, and the final angle is not
        // wrapped back into 0..359.
        view.animate()
                .rotationBy(offset)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }
}
