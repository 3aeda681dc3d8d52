package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.image.singleselector.MiAlbumActivity;
import com.image.singleselector.MiImageShowActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.lorrivex.camera.main.effect.render.filter.source.EffectChangeSource;
import com.lorrivex.camera.main.effect.render.input.OrientationListener;
import com.lorrivex.camera.main.effect.store.EffectStore;
import com.lorrivex.camera.main.effect.store.model.EffectGroup;
import com.lorrivex.camera.main.effect.store.model.LocalEffect;
import com.lorrivex.camera.main.effect.store.model.OnlineEffect;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ModeIndicator;
import com.lorrivex.camera.main.ui.menu.MenuAdapter;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.ui.preview.PreviewHolder;
import com.lorrivex.camera.main.ui.seekbar.BubbleConfigBuilder;
import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;
import com.lorrivex.camera.main.util.ActionGuard;
import com.lorrivex.camera.main.util.BlurUtil;
import com.lorrivex.camera.main.util.StorageHelper;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, EffectChangeSource.CameraEventListener {
    /**
     * Static, so these values are shared by every instance of the activity in the process.
     */
    public static float zoomStep;
    public static float focusValue;
    public static float zoomLimit;
    static int enterProductionCount;
    public GLRender glRender;
    public long lastActionTime;
    public boolean captureRequested;
    public boolean cameraEnabled;
    public View contentView;
    // SeekBar
    SeekBar beautySeekBar;
    ImageView beautyIconLow;
    ImageView beautyIconHigh;
    public MenuAdapter filterHolder;
    boolean collageMode;
    public double pinchStartDistance;
    private int modeIndex;
    // 传感器监听器
    protected OrientationListener cameraHelper;
    protected EffectChangeSource cameraController;
    ImageButton rearFlashButton;
    ImageButton frontFlashButton;
    LinearLayout bottomBar;
    ImageButton aspectButton;
    int beautyLevel;
    int filterLevel;
    ArrayList<String> galleryPaths;
    TimerTask thumbnailTask;
    List<String> settingStates;
    CollageIndicatorView collageIndicator;
    FrameLayout flipContainer;
    ImageView flipFrontImage;
    ImageView flipBackImage;
    BubbleSeekBar zoomSeekBar;
    LinearLayout record4kLayout;
    LinearLayout square1440Layout;
    PreviewHolder previewHolder;
    String currentFilterName;
    FilterType currentFilter2;
    public GlEssentialController cameraController2;
    public ImageButton albumButton;
    public ImageButton cameraSwitchButton;
    public ImageButton moreButton;
    public ImageButton effectButton;
    public CircleImageView avatarView;
    ImageButton filterButton;
    public GLRootView glRootView;
    public MainUiLayout controller;
    public FrameLayout previewContainer;
    // 相机工具类
    public StorageHelper cameraUtils;
    FilterType currentFilter = FilterType.NONE;
    LocalEffect currentLocalEffect = null;
    OnlineEffect currentOnlineEffect = null;
    EffectGroup currentGroupEffect = null;
    LocalEffect currentCollageLayout = null;
    /**
     * Reset to off by updateFlashButtons, and reloaded from preferences by restoreExposure.
     */
    String frontFlashMode = "front_flash_off";
    public boolean isCapturing = false;
    public boolean isLoading = false;
    public boolean dualMode = false;
    public boolean effectApplied = false;
    long rotationStartTime = 0L;
    /**
     * Starts at 1. clearEffects caps it at 5 before showing it on the level panel.
     */
    int effectLevel = 1;

    /**
     * run() executes on the Timer thread, so it only posts a message. A null handler means the
     * message is dropped.
     */
    final class SecondaryMessageTask extends TimerTask {
        private SecondaryMessageTask() {
        }

        @Override
        public final void run() {
            if (MiMainActivity.this.timeoutHandler != null) {
                MiMainActivity.this.timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    final class PrimaryMessageTask extends TimerTask {
        private PrimaryMessageTask() {
        }

        @Override
        public final void run() {
            if (MiMainActivity.this.sleepHandler != null) {
                MiMainActivity.this.sleepHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are the given views themselves. Changing the list needs notifyDataSetChanged before
     * getCount reflects it.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views2) {
            this.views = views2;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.views.get(position);
            // The view is added as-is, so it must not already have a parent when the pager asks
            // for it.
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
            // The page key is the view itself, because instantiateItem returns it.
            return view == object;
        }
    }

    /**
     * The four hide tasks are identical. Each hops to the UI thread because the hint view may only
     * be changed there.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // hintTask is checked on the UI thread, when the hide actually runs, not when
                    // the timer fired. Once it is null the hint is left visible.
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.resetHintTask(MiMainActivity.this);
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
                        MiMainActivity.resetHintTask(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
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
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.resetHintTask(MiMainActivity.this);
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
                        MiMainActivity.resetHintTask(MiMainActivity.this);
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {
        PendingActionTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // panelTask is checked on the UI thread just before running the panel task. A
                    // null value skips it.
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.runPanelTask();
                    }
                }
            });
        }
    }

    // Shows the 4K and square 1440 options only where the device supports them.
    static void updateVideoOptionsVisibility(MiMainActivity activity) {
        // Modes other than 0 and 1 leave both options as they are.
        if (ModeIndicator.getMode() == 1 || ModeIndicator.getMode() == 0) {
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
            activity.bottomBar.setVisibility(View.GONE);
        }
        ((FrameLayout) activity.findViewById(2131231350)).setVisibility(View.VISIBLE);
        activity.moreButton.setSelected(true);
        activity.moreButton.setImageResource(2131165663);
    }

    // Opens the newest capture in the image viewer, or the album when the folder has none.
    static void openGallery(MiMainActivity activity) {
        activity.hidePopups();
        activity.resetShutterState();
        try {
            if (ActionGuard.isBlocked(MiApplication.actionState)) {
                return;
            }
            // Cleared first so repeated openings do not pile up old paths.
            activity.galleryPaths.clear();
            ArrayList<Image> list = new ArrayList<>();
            String path = StorageHelper.toFile(activity.cameraUtils.getSaveDir()).getPath();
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
                    intent.setFlags(67108864);
                    intent.putExtra("select_image_from_where", "select_image_from_main");
                    intent.putExtra("select_position", 0);
                    intent.putExtra("select_image_folder_path", folder);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 0);
                    MobclickAgent.onEvent(activity, "main_click_gallery");
                } catch (Exception e) {
                }
            } else {
                try {
                    Intent intent = new Intent(activity, MiAlbumActivity.class);
                    intent.setFlags(67108864);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 0);
                } catch (Exception e) {
                }
            }
        } catch (SQLiteException e) {
            // A failed media query, or any other error, falls back to the album. Errors while
            // starting either screen are swallowed.
            try {
                Intent intent = new Intent(activity, MiAlbumActivity.class);
                intent.setFlags(67108864);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 0);
            } catch (Exception e2) {
            }
        } catch (Exception e) {
            try {
                Intent intent = new Intent(activity, MiAlbumActivity.class);
                intent.setFlags(67108864);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.google.android.material.R.anim.design_snackbar_in, 0);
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
        EffectChangeSource source = createEffectSource(passthrough.effectId,
                EffectStore.getEffectDir() + "/" + passthrough.shaderName);
        source.setListener(activity);
        // The new passthrough source replaces cameraController only when a preview holder exists.
        // Otherwise the previous controller stays in place.
        if (activity.previewHolder != null) {
            activity.cameraController = source;
            activity.cameraController.setOrientation(activity.cameraHelper.getOrientation());
            activity.previewHolder.setEffectSource(activity.cameraController);
        }
        // Upper clamp only, so 7 becomes 5 and 0 stays 0. No lower bound is applied.
        if (activity.effectLevel > 5) {
            activity.effectLevel = 5;
        }
        if (activity.previewHolder != null && activity.previewHolder.levelPanel != null) {
            activity.previewHolder.levelPanel.setLevel(activity.effectLevel);
        }
        activity.effectApplied = false;
        activity.showTip(activity.getResources().getString(2131493162));
    }

    // Puts back the filter, effect and levels that were active before clearEffects.
    static void restoreEffects(MiMainActivity activity) {
        TextView view = (TextView) activity.findViewById(2131231417);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // A named filter wins whenever both its name and its type are set. Otherwise the plain
        // filter saved by clearEffects is used.
        if (activity.currentFilterName != null && activity.currentFilter2 != null) {
            activity.glRender.setNamedFilter(activity.currentFilterName, activity.currentFilter2);
        } else {
            activity.glRender.setFilter(activity.currentFilter);
        }
        // Priority is local, then online, then group effect. effectApplied ends true exactly when
        // one of them is reapplied.
        if (activity.currentLocalEffect != null) {
            // A collage layout replaces the local effect, but it is only checked when a local
            // effect is also set.
            if (activity.currentCollageLayout != null) {
                activity.applyLocalEffect(activity.currentCollageLayout);
                activity.effectApplied = true;
            } else {
                activity.applyLocalEffect(activity.currentLocalEffect);
                activity.effectApplied = true;
            }
        } else if (activity.currentOnlineEffect != null) {
            activity.applyOnlineEffect(activity.currentOnlineEffect);
            activity.effectApplied = true;
        } else if (activity.currentGroupEffect != null) {
            activity.applyGroupEffect(activity.currentGroupEffect);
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
        Bitmap blurred = BlurUtil.blur(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false), 5);
        activity.flipFrontImage.setImageBitmap(bitmap);
        activity.flipBackImage.setImageBitmap(blurred);
        // Scales with screen density: a density of 3 gives 30000. The large distance keeps the 3D
        // flip from stretching the views.
        float distance = activity.getResources().getDisplayMetrics().density * 10000.0F;
        activity.flipContainer.setCameraDistance(distance);
        FlipAnimator.Builder builder = new FlipAnimator.Builder(activity.flipContainer);
        builder.frontViewId = androidx.core.R.id.forever;
        builder.backViewId = 2131230828;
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
            if (activity.rearFlashButton != null) {
                activity.rearFlashButton.setClickable(true);
                activity.rearFlashButton.setVisibility(View.VISIBLE);
            }
            if (activity.frontFlashButton != null) {
                activity.frontFlashButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (activity.rearFlashButton != null) {
                activity.rearFlashButton.setClickable(false);
                activity.rearFlashButton.setVisibility(View.INVISIBLE);
            }
            if (activity.frontFlashButton != null) {
                activity.frontFlashButton.setSelected(false);
                activity.frontFlashButton.setVisibility(View.VISIBLE);
                if (activity.isFlashLocked()) {
                    activity.frontFlashButton.setClickable(false);
                    activity.frontFlashButton.setImageResource(2131165617);
                } else {
                    activity.frontFlashButton.setClickable(true);
                    activity.frontFlashButton.setImageResource(2131165615);
                    // Each time the front camera is shown unlocked, the field is reset to off. The
                    // saved preference is not touched here.
                    activity.frontFlashMode = "front_flash_off";
                }
            }
        }
        // Collage mode disables the rear flash whichever camera is active.
        if (activity.collageMode) {
            if (activity.rearFlashButton != null) {
                activity.rearFlashButton.setImageResource(2131165617);
                activity.rearFlashButton.setClickable(false);
            }
        } else {
            activity.updateRearFlashButton();
        }
    }

    // Configures the zoom bar with one section per zoom step of the camera.
    static void setupZoomSeekBar(MiMainActivity activity) {
        int minZoom = activity.cameraController2.minZoomLevel;
        int maxZoom = activity.cameraController2.maxZoomLevel;
        // Zoom levels are scaled by the step: levels 0..10 with a step of 0.4 give a bar from 0.0
        // to 4.0 with 10 sections. Equal min and max levels give 0 sections.
        float minValue = minZoom * activity.cameraController2.zoomRatioStep;
        float maxValue = maxZoom * activity.cameraController2.zoomRatioStep;
        int sectionCount = maxZoom - minZoom;
        BubbleConfigBuilder configBuilder = activity.zoomSeekBar.getConfigBuilder();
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
        activity.zoomSeekBar.setCustomSectionTextArray(new MiMainActivity$12(activity, sectionCount, minZoom));
        activity.zoomSeekBar.setOnProgressChangedListener(new MiMainActivity$14(activity, sectionCount, minZoom));
    }

    static void postTipUpdate(MiMainActivity activity) {
        TextView view = (TextView) activity.findViewById(2131231531);
        // The view id must be in the current layout, since findViewById returns null otherwise.
        // The update runs 500 ms later.
        view.postDelayed(new MiMainActivity$25(activity, view), 500L);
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
                    activity.frontFlashButton.setImageResource(2131165615);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    MiApplication.frontFlashOn = true;
                    activity.frontFlashButton.setImageResource(2131165616);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    MiApplication.frontFlashOn = false;
                    activity.frontFlashButton.setImageResource(2131165656);
                    // new Handler() binds to the calling thread's looper, so this must be called
                    // on a looper thread such as the UI thread. The exposure is applied 200 ms
                    // later.
                    new Handler().postDelayed(new MiMainActivity$146(activity, exposure), 200L);
                }
                return;
            }
            // The rear camera always schedules its saved exposure, which defaults to 0.
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            new Handler().postDelayed(new MiMainActivity$3(activity, exposure), 200L);
        }
    }

    // Applies the preview aspect that matches the saved video size; the default depends on device memory.
    static void restoreVideoAspect(MiMainActivity activity) {
        if (ModeIndicator.getMode() == 1 || ModeIndicator.getMode() == 0) {
            try {
                if (activity.glRender.isFrontCamera) {
                    String videoSize;
                    // The default size depends on total memory. Front: at most 1024 gives vga,
                    // above that hd. Rear: at most 1024 gives vga, up to 2048 hd, above that fhd.
                    // For example, a rear camera with 1536 and nothing saved gets hd, which maps
                    // to "fs".
                    if (MiApplication.getTotalMemory() <= 1024L) {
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
                            activity.setVideoAspect("1x1");
                            return;
                        }
                        if (videoSize.equals("video_size_vga")) {
                            activity.setVideoAspect("4x3");
                        }
                        // Any other saved value leaves the aspect unchanged.
                        return;
                    }
                    activity.setVideoAspect("fs");
                    return;
                }
                String videoSize;
                if (MiApplication.getTotalMemory() <= 1024L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (MiApplication.getTotalMemory() > 1024L && MiApplication.getTotalMemory() <= 2048L) {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    videoSize = PreferenceManager.getDefaultSharedPreferences(MiApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                if (!videoSize.equals("video_size_uhd") && !videoSize.equals("video_size_fhd")
                        && !videoSize.equals("video_size_hd")) {
                    if (videoSize.equals("video_size_1_1")) {
                        activity.setVideoAspect("1x1");
                        return;
                    }
                    if (videoSize.equals("video_size_vga")) {
                        activity.setVideoAspect("4x3");
                    }
                    return;
                }
                activity.setVideoAspect("fs");
            } catch (Exception e) {
                // Any error while reading the setting falls back to "fs".
                activity.setVideoAspect("fs");
            }
        }
    }
}
