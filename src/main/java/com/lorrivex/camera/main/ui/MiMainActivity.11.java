package com.lorrivex.camera.main.ui;

import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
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
import android.widget.TextView;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LocalEffectAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.preset.EffectPresets;
import com.lorrivex.camera.main.effect.preset.item.CaptureResult;
import com.lorrivex.camera.main.effect.preset.item.ErrorCallback;
import com.lorrivex.camera.main.effect.preset.item.LocalEffect;
import com.lorrivex.camera.main.effect.render.pipeline.source.EffectChangeSource.CameraEventListener;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, CameraEventListener {

    public GLRender glRender;
    public GLRootView glRootView;

    ImageButton filterToggleButton;
    ImageButton beautyButton;
    ImageButton settingsButton;
    ImageButton effectApplyButton;
    boolean filterActive = false;
    boolean beautyActive = false;
    boolean skinMode = true;
    boolean toneMode = false;
    boolean faceliftMode = false;
    boolean enlargeMode = false;
    CoolFloatingCameraButton floatingCameraButton;
    private View skinDot;
    private View faceliftDot;
    private View enlargeDot;
    private View toneDot;
    private FrameLayout colorPanel;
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
     * Set true while an effect or face preset is applied. It keeps the settings button visible.
     */
    public boolean cameraEnabled = false;
    LocalEffect currentLocalEffect= null;
    ErrorCallback currentOnlineEffect= null;
    /**
     * Cleared after preset 0 has been applied for it.
     */
    CaptureResult pendingEffectA= null;
    RecyclerView beautyList;
    private LocalEffectAdapter beautyHelper;
    OnlineEffectAdapter beautyController;
    EffectAdapter effectAdapter;
    LutAdapter lutAdapter;
    BeautyAdapter beautyAdapter;
    FrameAdapter frameAdapter;
    FilmAdapter filmAdapter;
    DownloadEffectAdapter downloadEffectAdapter;
    /**
     * Mirrors the skin level last applied, and is 0 when skin smoothing is off.
     */
    int beautyLevel;
    int selectedOptionIndex;
    CollageIndicatorView collageIndicator;
    boolean collageMode;

    /**
     * TimerTask runs on a timer thread, so it only posts a message to the handler and never
     * touches views. Nothing is sent once timeoutHandler is null.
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

    /**
     * The pages are the views themselves, so isViewFromObject compares by identity. The list is
     * stored, not copied, so changes to it need notifyDataSetChanged on this adapter.
     */
    final class ViewListPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent. destroyItem must remove it before the same position
            // is instantiated again.
            container.addView(view);
            return view;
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
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Hops to the UI thread before changing views. The hint is left alone if hintTask has become
     * null by the time this runs.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.hintTask != null) {
                        MiMainActivity.this.removeHint();
                        MiMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hides the panel on the UI thread, but only while panelTask is still set when the runnable
     * executes.
     */
    final class HidePanelTask extends TimerTask {
        @Override
        public final void run() {
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.panelTask != null) {
                        MiMainActivity.this.hidePanel();
                    }
                }
            });
        }
    }

    /**
     * Redraws the option row of the current beauty tab, with the highlight on entry i. Index 0 is
     * the tab's header ("off") entry and 1 to 5 are the options. Every entry is reset first, so an
     * index outside 0 to 5 leaves nothing highlighted. The modes are checked in order (skin, tone,
     * facelift, enlarge), and only the first one that is set gets redrawn.
     */
    private void updateBeautyTabs(int i){
        if(skinMode){
            filterIcon.setImageResource(2131165496);
            filterHeaderLayout.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            filterTitle.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            filterSubtitle.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            filterValue1.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            filterValue2.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            filterValue3.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
            // -1 is opaque white as an ARGB colour int.
            filterTitle.setTextColor(-1);
            filterSubtitle.setTextColor(-1);
            filterValue1.setTextColor(-1);
            filterValue2.setTextColor(-1);
            filterValue3.setTextColor(-1);
            switch (i) {
                case 0:
                    filterHeaderLayout.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterIcon.setImageResource(2131165497);
                    return;
                case 1:
                    filterTitle.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterTitle.setTextColor(getResources().getColor(2131034324));
                    return;
                case 2:
                    filterSubtitle.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterSubtitle.setTextColor(getResources().getColor(2131034324));
                    return;
                case 3:
                    filterValue1.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterValue1.setTextColor(getResources().getColor(2131034324));
                    return;
                case 4:
                    filterValue2.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterValue2.setTextColor(getResources().getColor(2131034324));
                    return;
                case 5:
                    filterValue3.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                    filterValue3.setTextColor(getResources().getColor(2131034324));
                    return;
                default:
                    return;
            }
        }else{
            if(toneMode){
                colorIcon.setImageResource(2131165496);
                colorPanel.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                colorLabel1.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
               colorLabel2.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                colorLabel3.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                colorLabel4.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                colorLabel5.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                colorLabel1.setTextColor(-1);
                colorLabel2.setTextColor(-1);
                colorLabel3.setTextColor(-1);
                colorLabel4.setTextColor(-1);
                colorLabel5.setTextColor(-1);
                switch (i) {
                    case 0:
                        colorPanel.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorIcon.setImageResource(2131165497);
                        return;
                    case 1:
                        colorLabel1.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorLabel1.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 2:
                        colorLabel2.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorLabel2.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 3:
                        colorLabel3.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorLabel3.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 4:
                        colorLabel4.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorLabel4.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 5:
                        colorLabel5.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        colorLabel5.setTextColor(getResources().getColor(2131034324));
                        return;
                    default:
                        return;
                }
            }
            if(faceliftMode){
                faceliftIcon.setImageResource(2131165496);
                faceliftTab.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption1.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption2.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption3.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption4.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption5.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                faceliftOption1.setTextColor(-1);
                faceliftOption2.setTextColor(-1);
                faceliftOption3.setTextColor(-1);
                faceliftOption4.setTextColor(-1);
                faceliftOption5.setTextColor(-1);
                switch (i) {
                    case 0:
                        faceliftTab.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftIcon.setImageResource(2131165497);
                        return;
                    case 1:
                        faceliftOption1.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftOption1.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 2:
                        faceliftOption2.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftOption2.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 3:
                        faceliftOption3.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftOption3.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 4:
                        faceliftOption4.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftOption4.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 5:
                        faceliftOption5.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        faceliftOption5.setTextColor(getResources().getColor(2131034324));
                        return;
                    default:
                        return;
                }
            }
            if(enlargeMode){
                enlargeIcon.setImageResource(2131165496);
                enlargeTab.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption1.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption2.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption3.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption4.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption5.setBackgroundResource(com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
                enlargeOption1.setTextColor(-1);
                enlargeOption2.setTextColor(-1);
                enlargeOption3.setTextColor(-1);
                enlargeOption4.setTextColor(-1);
                enlargeOption5.setTextColor(-1);
                switch (i) {
                    case 0:
                        enlargeTab.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        enlargeIcon.setImageResource(2131165497);
                        return;
                    case 1:
                        enlargeOption1.setBackgroundResource(androidx.appcompat.R. drawable.abc_list_focused_holo);
                        enlargeOption1.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 2:
                        enlargeOption2.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        enlargeOption2.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 3:
                        this.enlargeOption3.setBackgroundResource(androidx.appcompat.R.drawable.abc_list_focused_holo);
                        enlargeOption3.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 4:
                        enlargeOption4.setBackgroundResource(androidx.appcompat.R. drawable.abc_list_focused_holo);
                        this.enlargeOption4.setTextColor(getResources().getColor(2131034324));
                        return;
                    case 5:
                        enlargeOption5.setBackgroundResource(androidx.appcompat.R.drawable. abc_list_focused_holo);
                        enlargeOption5.setTextColor(getResources().getColor(2131034324));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Saves level i under the preference key of the current tab, then reapplies everything. The
     * skin level is stored per camera facing, so front and rear keep separate values. The skin
     * level is not written when there is no renderer yet.
     */
    private void saveBeautyLevel(int i){
        updateBeautyTabs(i);
        if(this.skinMode){
            if(this.glRender != null) {
                if(this.glRender.frontFacing){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_front_beauty_level",i).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_rear_beauty_level",i).apply();
                }
            }
        } else {
            if(this.toneMode){
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_tone_level",i).apply();
            } else {
                if(this.faceliftMode){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_facelift_level",i).apply();
                } else {
                    if(this.enlargeMode){
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("preference_beauty_bigeyes_level",i).apply();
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
            if(this.glRender.frontFacing){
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
                settingsButton.setVisibility(4);
            }
            this.beautyLevel = 0;
        } else {
            this.beautyActive = true;
            this.settingsButton.setVisibility(0);
            resetHdrIcon();
            this.beautyLevel = skinLevel;
        }
        // This is called even at level 0, so a zero level switches skin smoothing off in the
        // renderer.
        this.glRender.setBeautyLevel(this, skinLevel);
        // This branch runs only when both face levels are off. It restores the user's own effect,
        // checking the local effect before the online one. Preset 0 is applied only when neither
        // is set and pendingEffectA is, and pendingEffectA is then cleared so it fires once.
        if(faceliftLevel == 0 && bigEyesLevel == 0){
            if(this.currentLocalEffect != null){
                applyFilterParam(this.currentLocalEffect);
                this.cameraEnabled = true;
            } else {
                if(this.currentOnlineEffect != null){
                    applyEffectParam(this.currentOnlineEffect);
                    this.cameraEnabled = true;
                } else {
                    if(this.pendingEffectA != null){
                        // EffectPresets.items must not be empty here or in the face-preset branch
                        // below, since both read by index.
                        applyFacePreset(EffectPresets.items.get(0));
                        this.cameraEnabled = false;
                        this.pendingEffectA = null;
                    }
                }
            }
            // These two checks run in this order on purpose: a hide from this check is undone by
            // the next one whenever cameraEnabled is true.
            if(!this.filterActive && !this.beautyActive){
                this.settingsButton.setVisibility(4);
            }
            if(this.cameraEnabled){
                this.settingsButton.setVisibility(0);
            }
        } else {
            // A non-zero facelift or big-eyes level takes over the effect slot. Every adapter's
            // selection is cleared, so no other effect appears chosen while the face preset is on.
            this.cameraEnabled = true;
            this.settingsButton.setVisibility(0);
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
            this.beautyHelper.clearSelection();
            this.beautyController.clearSelection();
            this.effectAdapter.clearSelection();
            this.lutAdapter.clearSelection();
            this.beautyAdapter.clearSelection();
            this.frameAdapter.clearSelection();
            this.filmAdapter.clearSelection();
            this.downloadEffectAdapter.clearSelection();
            this.effectApplyButton.setImageResource(2131166070);
            MiApplication.isFrontCamera = false;
        }
        // A non-zero tone level always shows the settings button. A zero tone level hides it only
        // if nothing else is active.
        if(toneLevel == 0){
            if(!this.filterActive && !this.cameraEnabled && !this.beautyActive){
                this.settingsButton.setVisibility(4);
            }
            this.selectedOptionIndex = 0;
        } else {
            this.settingsButton.setVisibility(View.VISIBLE);
            // selectedOptionIndex mirrors the stored tone level.
            this.selectedOptionIndex = toneLevel;
        }
        this.glRender.setToneLevel(toneLevel);
        // The beauty button shows its "off" icon only when all four levels are zero.
        if(skinLevel == 0 && toneLevel == 0 && faceliftLevel == 0 && bigEyesLevel == 0){
            this.beautyButton.setImageResource(2131166053);
        } else {
            this.beautyButton.setImageResource(2131166054);
        }
        // Each dot marks a feature whose level is non-zero. 4 is View.INVISIBLE, which keeps the
        // dot's layout space.
        if(skinLevel == 0){
            this.skinDot.setVisibility(4);
        } else {
            this.skinDot.setVisibility(0);
        }
        if(toneLevel == 0){
            this.toneDot.setVisibility(4);
        } else {
            this.toneDot.setVisibility(0);
        }
        if(faceliftLevel == 0){
            this.faceliftDot.setVisibility(4);
        } else {
            this.faceliftDot.setVisibility(0);
        }
        if(bigEyesLevel == 0){
            this.enlargeDot.setVisibility(4);
        } else {
            this.enlargeDot.setVisibility(0);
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
    private void trackBeautyClick(int i){
        if(skinMode ){
            MobclickAgent.onEvent(this, "beauty_click_skin_para", String.valueOf(i));
        } else {
            if(toneMode ){
                MobclickAgent.onEvent(this, "beauty_click_tone_para", String.valueOf(i));
            } else {
                if(this.faceliftMode ){
                    MobclickAgent.onEvent(this, "beauty_click_facelift_para", String.valueOf(i));
                } else {
                    if(this.enlargeMode ){
                        MobclickAgent.onEvent(this, "beauty_click_enlarge_para", String.valueOf(i));
                    }
                }
            }
        }
    }

    /**
     * Closes the collage background view. The collage indicator comes back only in collage mode.
     */
    public void clickCollageBg(View view) {
        findViewById(2131231345).setVisibility(View.GONE);
        if (collageMode) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The camera2 API needs Lollipop, so older devices report false. Only camera id "0" is
     * checked.
     */
    final boolean isFullHardwareLevel() {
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
}
