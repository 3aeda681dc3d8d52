package com.lorrivex.camera.main.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.lzy.okgo.OkGo;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.db.FilterDbHelper;
import com.lorrivex.camera.main.effects.BeautyAdapter;
import com.lorrivex.camera.main.effects.EffectAdapter;
import com.lorrivex.camera.main.effects.FilmAdapter;
import com.lorrivex.camera.main.effects.FrameAdapter;
import com.lorrivex.camera.main.effects.LutAdapter;
import com.lorrivex.camera.main.effects.OnlineEffectAdapter;
import com.lorrivex.camera.main.effects.camera.core.events.EffectChangeSource;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.util.ActivityTasks;
import com.lorrivex.camera.main.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It listens for sensor, click, touch and camera-effect events; the sensor
 * listener is unregistered on every pause.
 */
public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, EffectChangeSource.CameraEventListener {

    /**
     * Static, so it is shared by every instance of this activity; onPause clears it right away,
     * before the delayed cleanup runs.
     */
    public static boolean pendingCapture = false;
    public static boolean pendingSave = false;
    /**
     * Stays 0 until something sets it, and at 0 alignBottomBar takes its last branch, the one
     * using 52.
     */
    public static float aspectRatio = 0;
    public long lastActionTime;
    BeautyAdapter beautyControllerX;
    RecyclerView filterRecycler;
    EffectAdapter beautyControllerV;
    LutAdapter beautyControllerW;
    CategoryAdapter categoryAdapter;
    OnlineEffectAdapter beautyController;
    FrameAdapter beautyControllerY;
    FilmAdapter beautyControllerZ;
    private FrameLayout previewContainer;
    private SensorManager sensorManager;
    private OrientationEventListener orientationListener;

    public MainUiLayout controller;
    public GLRender glRender;
    public GLRootView glRootView;
    public GlEssentialController cameraController2;

    public boolean captureRequested;

    boolean collageMode;

    FrameLayout bottomContainer;
    public FrameLayout previewContainer2;
    public ImageButton flashButton2;
    public ImageButton hdrButton;
    public ImageButton beautyButton2;
    public ImageButton modeButton;

    ImageButton exitButton;

    public boolean isCapturing = false;

    public boolean isLoading2 = false;

    public boolean dualMode = false;

    public boolean isSwitching = false;

    // Shifts the bottom bar by the margin difference, depending on the screen aspect ratio
    final void alignBottomBar() {
        // The shift is not applied in dual mode; the bar keeps whatever translation it already
        // has.
        if (!dualMode) {
            RelativeLayout.LayoutParams a2 = (RelativeLayout.LayoutParams) findViewById(R.id.preview_surface).getLayoutParams();
            RelativeLayout.LayoutParams b2 = (RelativeLayout.LayoutParams) findViewById(R.id.glow_spot).getLayoutParams();
            // The shift is minus the gap between the glow_spot and preview_surface top margins,
            // minus an amount built from 61, 60, 68 or 52. The ratio bands are: above 2.05, above
            // 1.9 up to 2.05, above 1.8 up to 1.9, and 1.8 or less. For margins of 300 and 100,
            // the base shift is -200 before that amount is subtracted. The notch settings only
            // change the result in the two bands above 1.9. Between 1.8 and 1.9 both arms use 68.
            float round = MiMainActivity.aspectRatio > 2.05
                    ? ScreenUtil.isNotchScreen(this) ? ScreenUtil.notchEnabled ? -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(61.0F) : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(60.0F)
                    : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(61.0F)
                    : (MiMainActivity.aspectRatio > 1.9 && MiMainActivity.aspectRatio <= 2.05 ? ScreenUtil.isNotchScreen(this) ? ScreenUtil.notchEnabled ? -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(61.0F) : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(60.0F) : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(61.0F) :

                            MiMainActivity.aspectRatio > 1.8 ? ScreenUtil.notchEnabled ? -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(68.0F) : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(68.0F) : -(b2.topMargin - a2.topMargin) - com.blankj.utilcode.util.d.a(52.0F));
            // A duration of 0 applies the translation at once, with no visible animation.
            findViewById(R.id.bottom_navigation).animate().translationY(round).setDuration(0).start();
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
                if (cameraController2 != null) {
                    GlEssentialController glController = cameraController2;
                    // Mark the controller paused first, then pause the surface.
                    glController.paused = true;
                    if (glController.surfaceView != null) {
                        glController.surfaceView.onPause();
                    }
                    if (glController.render != null) {
                        GLRender render = glController.render;
                        // The encoder is stopped and released only if it reports having started.
                        if (render.encoder.started) {
                            render.encoder.stop();
                            render.encoder.release();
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
                if (beautyButton2 != null && beautyButton2.isSelected()) {
                    resetPanelState();
                }

                hidePopup();

                // A recording is stopped only when both flags are set.
                if (isCapturing && isLoading2) {
                    stopVideoRecording();
                }

                if (MiMainActivity.this.beautyController != null) {
                    OnlineEffectAdapter controller = MiMainActivity.this.beautyController;
                    // Key index and tag index differ here: loop index 0 reads "50109_12" but
                    // cancels tag 0. The tags are plain indices used by every adapter's loop, so
                    // cancelTag(i) cancels any OkGo request carrying that tag.
                    for (int i = 0, length = controller.items.length; i < length; i++) {
                        String str = PreferenceManager.getDefaultSharedPreferences(controller.context).getString("50109_" + String.valueOf(i + 12), null);
                        // A missing entry and a "downloading" entry both end up null with their
                        // tag cancelled. Any other stored value is left as it is.
                        if (str == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString("50109_" + String.valueOf(i + 12), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (str != null && str.equals("downloading")) {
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
                if (MiMainActivity.this.beautyControllerV != null) {
                    EffectAdapter effectAdapter = MiMainActivity.this.beautyControllerV;
                    int count = ActivityTasks.effectTotal;
                    // Below 20, five extra keys are scanned. With a total of 12, keys glasses_1
                    // through glasses_17 are checked. At 20 or more, exactly the total is checked.
                    if (ActivityTasks.effectTotal < 20) {
                        count = ActivityTasks.effectTotal + 5;
                    }

                    // Tag i matches key number i + 1, so "glasses_1" pairs with tag 0.
                    for (int i = 0; i < count; i++) {
                        String str = PreferenceManager.getDefaultSharedPreferences(effectAdapter.context).getString("glasses_" + String.valueOf(i + 1), null);
                        if (str == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(effectAdapter.context).edit().putString("glasses_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (str != null && str.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(effectAdapter.context).edit().putString("glasses_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (effectAdapter.dialog != null && effectAdapter.dialog.isShowing()) {
                        effectAdapter.dialog.dismiss();
                    }
                    effectAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.beautyControllerW != null) {
                    LutAdapter lutAdapter = MiMainActivity.this.beautyControllerW;
                    // Scans exactly sceneTotal keys, scenes_1 upward, with no extra margin.
                    for (int i = 0; i < ActivityTasks.sceneTotal; i++) {
                        String str = PreferenceManager.getDefaultSharedPreferences(lutAdapter.context).getString("scenes_" + String.valueOf(i + 1), null);
                        if (str == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(lutAdapter.context).edit().putString("scenes_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (str != null && str.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(lutAdapter.context).edit().putString("scenes_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (lutAdapter.dialog != null && lutAdapter.dialog.isShowing()) {
                        lutAdapter.dialog.dismiss();
                    }
                    lutAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.beautyControllerX != null) {
                    BeautyAdapter beautyAdapter = MiMainActivity.this.beautyControllerX;
                    int count = ActivityTasks.beautyTotal;
                    // Same five-key margin as the effect adapter, applied to the "frame_" keys.
                    if (ActivityTasks.beautyTotal < 20) {
                        count = ActivityTasks.beautyTotal + 5;
                    }

                    for (int i = 0; i < count; i++) {
                        String str = PreferenceManager.getDefaultSharedPreferences(beautyAdapter.context).getString("frame_" + String.valueOf(i + 1), null);
                        if (str == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(beautyAdapter.context).edit().putString("frame_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (str != null && str.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(beautyAdapter.context).edit().putString("frame_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }
                    if (beautyAdapter.dialog != null && beautyAdapter.dialog.isShowing()) {
                        beautyAdapter.dialog.dismiss();
                    }
                    beautyAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.beautyControllerY != null) {
                    FrameAdapter frameAdapter = MiMainActivity.this.beautyControllerY;
                    int count = ActivityTasks.frameTotal;
                    // Per-key cleanup runs only when the adapter's key list length equals
                    // frameTotal. If it does not, the dialog and downloader below are still
                    // handled.
                    if (frameAdapter.keys.size() == count) {
                        for (int i = 0; i < count; i++) {
                            String frameKey = frameAdapter.keys.get(i);
                            String str = PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).getString(frameKey, null);
                            if (str == null) {
                                // Cancel download
                                PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).edit().putString(frameKey, null).apply();
                                OkGo.getInstance().cancelTag(i);
                            } else if (str != null && str.equals("downloading")) {
                                PreferenceManager.getDefaultSharedPreferences(frameAdapter.context).edit().putString(frameKey, null).apply();
                                OkGo.getInstance().cancelTag(i);
                            }
                        }
                    }
                    if (frameAdapter.dialog != null && frameAdapter.dialog.isShowing()) {
                        frameAdapter.dialog.dismiss();
                    }
                    frameAdapter.downloader.cancelAll();
                }

                if (MiMainActivity.this.beautyControllerZ != null) {
                    FilmAdapter filmAdapter = MiMainActivity.this.beautyControllerZ;
                    // Scans exactly summerTotal keys, summer_1 upward.
                    int count = ActivityTasks.summerTotal;


                    for (int i = 0; i < count; i++) {
                        String str = PreferenceManager.getDefaultSharedPreferences(filmAdapter.context).getString("summer_" + String.valueOf(i + 1), null);
                        if (str == null) {
                            // Cancel download
                            PreferenceManager.getDefaultSharedPreferences(filmAdapter.context).edit().putString("summer_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        } else if (str != null && str.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(filmAdapter.context).edit().putString("summer_" + String.valueOf(i + 1), null).apply();
                            OkGo.getInstance().cancelTag(i);
                        }
                    }

                    if (filmAdapter.dialog != null && filmAdapter.dialog.isShowing()) {
                        filmAdapter.dialog.dismiss();
                    }
                    filmAdapter.downloader.cancelAll();
                }

                if (categoryAdapter != null) {
                    CategoryAdapter categoryAdapter = MiMainActivity.this.categoryAdapter;

                    // Only positions 8 and 9 carry a download state. With fewer than 10 labels, no
                    // key is touched.
                    for (int i = 0, length = categoryAdapter.labels.length; i < length; i++) {
                        if (i == 8) {
                            // Emoji
                            String str = PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).getString("emojis", null);
                            if (str == null) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("emojis", null).apply();
                            } else if (str != null && str.equals("downloading")) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("emojis", null).apply();
                            }
                        } else if (i == 9) {
                            // Others
                            String str = PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).getString("other", null);
                            if (str == null) {
                                // Cancel download
                                OkGo.getInstance().cancelTag(i);
                                PreferenceManager.getDefaultSharedPreferences(categoryAdapter.context).edit().putString("other", null).apply();
                            } else if (str != null && str.equals("downloading")) {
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
                        FilterDbHelper b = FilterDbHelper.getInstance(MiMainActivity.this);
                        SQLiteDatabase sqLiteDatabase = b.getWritableDatabase();
                        String sql_f = "DROP TABLE IF EXISTS filter_table";
                        sqLiteDatabase.execSQL(sql_f);
                        String sql_f2 = "CREATE TABLE filter_table " + "(filter_type_name varchar(20) , " + "filter_favorite_name" + " varchar(20));";
                        sqLiteDatabase.execSQL(sql_f2);
                        int size = FilterAdapter.favoriteNames.size();
                        // typeNames is read at the same index as favoriteNames, so it must hold at
                        // least as many entries. If it is shorter, the loop throws, the catch
                        // swallows it, and the rows inserted so far stay in the table.
                        for (int i2 = 0; i2 < size; i2++) {
                            ContentValues values = new ContentValues();
                            String filter_favorite_name = FilterAdapter.favoriteNames.get(i2);
                            values.put("filter_favorite_name", filter_favorite_name);
                            String filter_type_name = FilterAdapter.typeNames.get(i2);
                            values.put("filter_type_name", filter_type_name);
                            sqLiteDatabase.insert("filter_table", null, values);
                        }
                    } else {
                        FilterDbHelper b = FilterDbHelper.getInstance(MiMainActivity.this);
                        SQLiteDatabase sqLiteDatabase = b.getWritableDatabase();
                        String sql_f = "DROP TABLE IF EXISTS filter_table";
                        sqLiteDatabase.execSQL(sql_f);
                        String sql_f2 = "CREATE TABLE filter_table " + "(filter_type_name varchar(20) , " + "filter_favorite_name" + " varchar(20));";
                        sqLiteDatabase.execSQL(sql_f2);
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

    /**
     * TimerTask runs on the timer's thread, so the view change is posted to the UI thread.
     */
    final class HideHintTask extends TimerTask {

        private HideHintTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null hintTask means the hint was already cancelled, so a late firing does
                    // nothing.
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs the pending action on the UI thread, but only while panelTask is still set.
     */
    final class PendingActionTask extends TimerTask {

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (panelTask != null) {
                        runPendingAction();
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
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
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
                    if (hintTask != null) {
                        cancelHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class SecondaryMessageTask extends TimerTask {

        private SecondaryMessageTask() {
        }

        @Override
        public final void run() {
            // Sends message 274 from the timer thread. It is skipped if the handler is gone.
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pages are fixed views from a list held by reference. Each view is its own page key, so
     * isViewFromObject compares identity.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            // The list is stored, not copied. After changing it, call notifyDataSetChanged so
            // ViewPager sees the new count.
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The position must be within the list. A view can be added to only one parent, so it
            // must have been removed before it is instantiated again.
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View v1, Object v2) {
            return v1 == v2;
        }
    }

}
