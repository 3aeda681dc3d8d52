package com.lorrivex.camera.main.ui;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.base.common.helper.ScrollHelper;
import com.base.common.util.UrlUtil;
import com.image.singleselector.view.CustomViewPager;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.BeautyAdapter;
import com.lorrivex.camera.main.effect.DownloadEffectAdapter;
import com.lorrivex.camera.main.effect.EffectAdapter;
import com.lorrivex.camera.main.effect.FilmAdapter;
import com.lorrivex.camera.main.effect.FrameAdapter;
import com.lorrivex.camera.main.effect.LocalEffectAdapter;
import com.lorrivex.camera.main.effect.LutAdapter;
import com.lorrivex.camera.main.effect.OnlineEffectAdapter;
import com.lorrivex.camera.main.effect.data.EffectFileUtil;
import com.lorrivex.camera.main.effect.data.EffectProvider;
import com.lorrivex.camera.main.effect.data.EffectProvider.ErrorCallback;
import com.lorrivex.camera.main.effect.data.EffectProvider.LocalEffect;
import com.lorrivex.camera.main.effect.remote.net.task.RemoteTask;
import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.glessential.GLRootView;
import com.lorrivex.camera.main.sticker.StickerView;
import com.lorrivex.camera.main.ui.adapter.OptionsAdapter;
import com.lorrivex.camera.main.util.EventLogger;
import com.lorrivex.camera.main.util.OnlineEffectStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MiMainActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, RemoteTask.Listener {
    public static float screenRatio;
    public GLRender glRender;
    public OptionsAdapter filterHolder;
    String currentMode;
    ImageButton filterToggleButton;
    ImageButton beautyToggleButton;
    ImageButton effectApplyButton;
    StickerView stickerView;
    FilterAdapter filterAdapter;
    private LocalEffectAdapter beautyHelper;
    EmojiPanelAdapter stampAdapter;
    OnlineEffectAdapter beautyController;
    CategoryAdapter categoryAdapter;
    EffectAdapter beautyControllerV;
    LutAdapter beautyControllerW;
    BeautyAdapter beautyControllerX;
    FrameAdapter beautyControllerY;
    FilmAdapter beautyControllerZ;
    private FrameLayout previewContainer;
    RecyclerView filterRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectRecycler2;
    RecyclerView modeRecycler;
    RecyclerView beautyList;
    ScrollView effectScroll;
    LinearLayout optionsLayout;
    FrameLayout bottomContainer;
    FrameLayout bottomPanel;
    ImageButton settingsButton;
    File currentDir;
    DownloadEffectAdapter beautyControllerBa;
    private StaggeredGridLayoutManager localLayoutManager;
    private StaggeredGridLayoutManager onlineLayoutManager;
    private StaggeredGridLayoutManager stampLayoutManager;
    private LinearLayoutManager categoryLayoutManager;
    List<String> settingStates;
    private FrameLayout goToFilterLayout;
    FrameLayout backContainer;
    private LinearLayout tabFilter;
    private LinearLayout tabEffect;
    private LinearLayout tabStamp;
    private LinearLayout tabFrame;
    CustomViewPager pager;
    private FrameLayout filterHeaderLayout;
    String currentFilterName;
    FilterType currentFilter2;
    private TextView colorLabel5;
    private ImageView beautySkinIcon;
    private ImageView beautyToneIcon;
    private ImageView beautyLiftIcon;
    private ImageView beautyEyesIcon;
    private View skinDot;
    private View toneDot;
    private View faceliftDot;
    private View enlargeDot;
    private TextView beautySkinLabel;
    private TextView beautyToneLabel;
    private TextView beautyLiftLabel;
    private TextView beautyEyesLabel;
    private View filterPage;
    private View colorPage;
    private View sizePage;
    private View extraPage;
    private FrameLayout colorPanel;
    private FrameLayout faceliftTab;
    private FrameLayout enlargeTab;
    private ImageView filterIcon;
    private ImageView colorIcon;
    private ImageView faceliftIcon;
    private ImageView enlargeIcon;
    private TextView filterTitle;
    private TextView filterSubtitle;
    private TextView filterValue1;
    private TextView filterValue2;
    private TextView filterValue3;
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
    private TextView colorLabel1;
    private TextView colorLabel2;
    private TextView colorLabel3;
    private TextView colorLabel4;
    public ImageButton shutterButton;
    public ImageButton galleryButton;
    public ImageButton switchCameraButton;
    ImageButton flashButton;
    public GLRootView glRootView;
    public PreviewHelper previewHelper;
    /**
     * Null means no local effect is selected. Toggle-off checks compare against this value.
     */
    LocalEffect currentLocalEffect = null;
    /**
     * Null means no online effect is selected. All the id comparisons above check this first.
     */
    ErrorCallback currentOnlineEffect = null;
    public boolean cameraEnabled = false;
    boolean filterActive = false;
    boolean beautyActive = false;
    ArrayList<String> stampPaths = new ArrayList<>();
    ArrayList<String> downloadedPaths = new ArrayList<>();
    private ArrayList<View> pageViewList = new ArrayList<>();

    final class CountdownTask extends TimerTask {
        private CountdownTask() {}

        @Override
        public final void run() {
            // Runs on the Timer thread and only posts message 274. The null check skips the post
            // once the handler field has been cleared.
            if (MiMainActivity.this.countdownHandler != null) {
                MiMainActivity.this.countdownHandler.sendEmptyMessage(274);
            }
        }
    }

    final class TimerTickTask extends TimerTask {
        private TimerTickTask() {}

        @Override
        public final void run() {
            // Same pattern as CountdownTask, but posts message 273 to timerHandler.
            if (MiMainActivity.this.timerHandler != null) {
                MiMainActivity.this.timerHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are inflated once and kept in the list. The pager only attaches and detaches them, so
     * their state and listeners survive swiping. The list is held by reference, so changing it
     * after setAdapter needs a notifyDataSetChanged call to be seen.
     */
    final class ViewListPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewListPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object returned to the pager. isViewFromObject
            // relies on this identity.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in the list and is re-added by instantiateItem.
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

    final class FocusHideTask extends TimerTask {
        private FocusHideTask() {}

        @Override
        public final void run() {
            // Timer tasks run on the Timer thread, so all view changes are posted to the UI
            // thread. The focusTimer check runs when the Runnable executes. If the timer was
            // cleared after the task fired, the indicator is left alone.
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.focusTimer != null) {
                        MiMainActivity.this.hideFocusIndicator();
                        MiMainActivity.this.focusView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class FocusResetTask extends TimerTask {
        private FocusResetTask() {}

        @Override
        public final void run() {
            // Same rule as FocusHideTask: views are touched only on the UI thread, and only while
            // focusTimer is still set.
            MiMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (MiMainActivity.this.focusTimer != null) {
                        MiMainActivity.this.hideFocusIndicator();
                        MiMainActivity.this.focusView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void initViews() {
        previewContainer = (FrameLayout) this.findViewById(R.id.preview_container);
        backContainer = (FrameLayout) this.findViewById(R.id.back_container);
        pager = (CustomViewPager) this.findViewById(com.google.android.material.R.id.container);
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

        enlargeTab = (FrameLayout) extraPage.findViewById(com.google.android.material.R.id.filled);
        enlargeIcon = (ImageView) extraPage.findViewById(R.id.code_icon);
        enlargeOption1 = (TextView) extraPage.findViewById(androidx.appcompat.R.id.expanded_menu);
        enlargeOption2 = (TextView) extraPage.findViewById(R.id.option_2_2);
        enlargeOption3 = (TextView) extraPage.findViewById(com.google.android.material.R.id.fill);
        enlargeOption4 = (TextView) extraPage.findViewById(R.id.option_4_2);
        enlargeOption5 = (TextView) extraPage.findViewById(R.id.option_5_2);

        beautySkinIcon = (ImageView) this.findViewById(R.id.skin_icon);
        beautyToneIcon = (ImageView) this.findViewById(R.id.tone_icon);
        beautyLiftIcon = (ImageView) this.findViewById(R.id.facelift_icon_btn);
        beautyEyesIcon = (ImageView) this.findViewById(R.id.enlarge_icon);

        beautySkinLabel = (TextView) this.findViewById(R.id.skin_label);
        beautyToneLabel = (TextView) this.findViewById(R.id.tone_label);
        beautyLiftLabel = (TextView) this.findViewById(R.id.facelift_label);
        beautyEyesLabel = (TextView) this.findViewById(com.google.android.material.R.id.expand_activities_button);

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
                filterRecycler.a(0);
            }
        });
        filterRecycler = (RecyclerView) findViewById(R.id.filter_list);
        filterRecycler.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager();
        filterRecycler.setLayoutManager(layoutManager);

        List<FilterType> list = new ArrayList<>();
        FilterType[] fts = FilterType.values();
        // Takes the first 95 FilterType constants in declaration order, so adapter position n is
        // ordinal n for n < 95. FilterType must declare at least 95 constants, or this throws
        // ArrayIndexOutOfBoundsException while the views are being built.
        for (int i1 = 0; i1 < 95; i1++) {
            list.add(fts[i1]);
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
                        filterAdapter.a.a();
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
                    openFilterStore();
                    return;
                }
                // This event fires only for the filter whose display name is "Oslo". Renaming that
                // filter stops the event.
                if (FilterHelper.getName(type).equals("Oslo")) {
                    MobclickAgent.onEvent(MiMainActivity.this, "main_click_firstfilter");
                }
                EventLogger.sendClickEvent(MiMainActivity.this, "main_click_filters_para",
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
                        currentFilter2 = type;
                    } else {
                        glRender.setLookupFilter(filterAdapter.getFilterPath(pos - 95), type);
                        currentFilterName = filterAdapter.getFilterPath(pos - 95);
                        currentFilter2 = type;
                    }
                } else {
                    // Built-in filters carry no lookup path, so the saved name and type are
                    // cleared.
                    glRender.setFilter(type);
                    currentFilterName = (null);
                    currentFilter2 = null;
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
                    currentFilter2 = null;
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
        effectRecycler = (RecyclerView) findViewById(androidx.appcompat.R.id.wrap_content);
        effectRecycler.setHasFixedSize(true);
        localLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
                return false;
            }
        };
        effectRecycler.setLayoutManager(localLayoutManager);

        beautyHelper = new LocalEffectAdapter(this, EffectProvider.localEffects);
        effectRecycler.setAdapter(beautyHelper);
        beautyHelper.setOnEffectChangeListener(new LocalEffectAdapter.OnEffectChangeListener() {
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
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_local_effect_para",
                            String.valueOf(EffectProvider.localEffects.indexOf(effect)));
                    // Selecting an effect always clears the current effects and the filter before
                    // the new one is applied, so a filter and an effect are never active together
                    // from this path.
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.resetHdrIcon();
                    // The first local effect shows no hint. This relies on index 0 of
                    // EffectProvider.localEffects.
                    if (!effect.equals(EffectProvider.localEffects.get(0))) {
                        MiMainActivity.this.showEffectHint();
                    }
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    applyFilterParam(effect);
                    // Each grid clears the selection of every other grid so that only one effect
                    // is highlighted across all adapters. A new adapter must be added to every
                    // such block.
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    // Local, online and glasses effects set isFrontCamera to false. Scene and
                    // frame effects set it to true. New and summer effects leave it as it was.
                    MiApplication.isFrontCamera = false;
                    // The extra event fires only for this one effect id.
                    if (effect.id.equals("10012_2")) {
                        MobclickAgent.onEvent(MiMainActivity.this, "main_click_firststicker");
                    }
                }
            }
        });
        effectRecycler2 = (RecyclerView) findViewById(R.id.online_effect_list);
        effectRecycler2.setHasFixedSize(true);
        onlineLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public boolean g() {
                return false;
            }
        };
        effectRecycler2.setLayoutManager(onlineLayoutManager);
        beautyController = new OnlineEffectAdapter(this);
        effectRecycler2.setAdapter(beautyController);
        beautyController.setOnEffectChangeListener(new OnlineEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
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
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_online_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.isFrontCamera = false;
                }
            }
        });
        beautyControllerV = new EffectAdapter(this);
        beautyControllerV.setOnEffectChangeListener(new EffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_glasses_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.isFrontCamera = false;
                }
            }
        });
        beautyControllerW = new LutAdapter(this);
        beautyControllerW.setOnEffectChangeListener(new LutAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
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
                        beautyControllerW.setSelection(0);
                    } else {
                        MiMainActivity.this.beautyControllerW.clearSelection();
                    }
                    updateBottomBar();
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
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_scenes_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    // Choosing a scene effect turns tilt-shift off, which the null branch above
                    // checks when it decides on row 0.
                    MiMainActivity.this.disableTiltShift();
                    MiMainActivity.this.filterHolder.a.a();

                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);

                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.isFrontCamera = true;
                }
            }
        });

        beautyControllerX = new BeautyAdapter(this);
        beautyControllerX.setOnEffectChangeListener(new BeautyAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_frame_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    MiApplication.isFrontCamera = true;
                }
            }
        });
        beautyControllerY = new FrameAdapter(this);
        beautyControllerY.setOnEffectChangeListener(new FrameAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_new_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                }
            }
        });
        beautyControllerZ = new FilmAdapter(this);
        beautyControllerZ.setOnEffectChangeListener(new FilmAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_summer_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerBa.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                }
            }
        });
        beautyControllerBa = new DownloadEffectAdapter(this, downloadedPaths);
        beautyControllerBa.setOnEffectChangeListener(new DownloadEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(ErrorCallback effect) {
                if ((MiMainActivity.this.currentOnlineEffect != null)
                        && MiMainActivity.this.currentOnlineEffect.id.equals(effect.id)) {
                    MiMainActivity.this.resetEffects();
                    MiMainActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
                    MiMainActivity.this.settingsButton.setVisibility(View.INVISIBLE);
                    if (MiMainActivity.this.filterActive || MiMainActivity.this.beautyActive) {
                        MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_download_effect_para",
                            effect.id);
                    MiMainActivity.this.resetCurrentEffects();
                    MiMainActivity.this.resetFilter();
                    MiMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    MiMainActivity.this.bottomContainer.setVisibility(View.INVISIBLE);
                    applyEffectParam(effect);
                    MiMainActivity.this.settingsButton.setVisibility(View.VISIBLE);
                    MiMainActivity.this.resetHdrIcon();
                    MiMainActivity.this.effectApplyButton.setImageResource(R.drawable.preview_btn_cancel_effect_select);
                    MiMainActivity.this.beautyHelper.clearSelection();
                    MiMainActivity.this.beautyController.clearSelection();
                    MiMainActivity.this.beautyControllerV.clearSelection();
                    MiMainActivity.this.beautyControllerW.clearSelection();
                    MiMainActivity.this.beautyControllerX.clearSelection();
                    MiMainActivity.this.beautyControllerY.clearSelection();
                    MiMainActivity.this.beautyControllerZ.clearSelection();
                    MiMainActivity.this.resetFaceAndEyeLevels();
                    // Downloaded effects set isFrontCamera to true only when their id contains
                    // "scenes" or "frame". This matches the scene and frame adapters, which set it
                    // to true. Other ids leave the flag as it was.
                    if (effect.id.contains("scenes") || effect.id.contains("frame")) {
                        MiApplication.isFrontCamera = true;
                    }
                }
            }
        });

        modeRecycler = (RecyclerView) findViewById(R.id.flyme_group_container);
        modeRecycler.setHasFixedSize(true);
        stampLayoutManager = new StaggeredGridLayoutManager(5);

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
        modeRecycler.setAdapter(stampAdapter);
        modeRecycler.setLayoutManager(stampLayoutManager);
        stampAdapter.setOnItemClickListener(new EmojiPanelAdapter.OnStampClickListener() {
            @Override
            public void onStampClick(int pos) {
                // fromAssets decides where the position points. When true it indexes the asset
                // list built above. When false it indexes the adapter's file paths.
                if (stampAdapter.fromAssets) {
                    EventLogger.sendClickEvent(MiMainActivity.this,
                            "main_click_stamp_effect_para",
                            String.valueOf(pos));
                    // This local lookup shadows the stickerView field. onClear below uses the
                    // field, not this view.
                    StickerView stickerView = (StickerView) findViewById(R.id.panel4);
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
                            EventLogger.sendClickEvent(MiMainActivity.this,
                                    "main_click_emoji_effect_para",
                                    String.valueOf(pos));
                        } else {
                            EventLogger.sendClickEvent(MiMainActivity.this,
                                    "main_click_heart_effect_para",
                                    String.valueOf(pos));
                        }
                    }
                    StickerView stickerView = (StickerView) findViewById(R.id.panel4);
                    stickerView.setVisibility(View.VISIBLE);
                    List<String> paths = stampAdapter.filePaths;
                    // A position at or past the end of the file list is ignored. paths.size() >
                    // pos already implies the list is non-empty.
                    if (paths.size() > 0 && paths.size() > pos) {
                        Bitmap b = BitmapFactory.decodeFile(paths.get(pos));
                        if (b != null) {
                            stickerView.addSticker(b);
                        }
                    }
                }
            }

            @Override
            public void onClear() {
                stickerView.clearStickers();
            }
        });

        beautyList = (RecyclerView) findViewById(R.id.effect_main_container);
        beautyList.setHasFixedSize(true);

        categoryAdapter = new CategoryAdapter(this);
        categoryLayoutManager = new LinearLayoutManager();
        categoryLayoutManager.a(0);
        beautyList.setLayoutManager(categoryLayoutManager);
        beautyList.setHasFixedSize(true);
        beautyList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int pos, String folderPath) {
                stampPaths.clear();
                File[] files;
                if (pos == 0) {
                    downloadedPaths.clear();
                    downloadedPaths.add("delete");
                    File downloadFile = new File(EffectFileUtil.getDownloadDir());
                    if (downloadFile.exists() && downloadFile.isDirectory()) {
                        // File.listFiles gives no guaranteed order, so grid positions follow
                        // whatever order the platform returns.
                        files = downloadFile.listFiles();
                        if (files != null && files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                String f = files[j].getName();
                                downloadedPaths.add(f);
                            }
                        }
                    }
                    // Pad the grid with empty cells up to 20 items
                    if (downloadedPaths.size() < 20) {
                        // Downloads are padded to 20 cells. Index 0 is the "delete" entry. Five
                        // downloaded files give 1 + 5 = 6 items, and 14 "null" strings are added.
                        // With 19 or more files nothing is added and the list grows past 20.
                        int tmp = 20 - downloadedPaths.size();
                        for (int j = 0; j < tmp; j++) {
                            downloadedPaths.add("null");
                        }
                    }
                    // The same downloadedPaths list is also the one passed to this adapter's
                    // constructor.
                    beautyControllerBa.setData(downloadedPaths);
                    effectScroll.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerBa);
                    // Selection is restored only when cameraEnabled is true. Otherwise the grid
                    // opens with no row highlighted.
                    if (cameraEnabled) {
                        try {
                            // Loop index i is the adapter row directly, including the "delete"
                            // entry at row 0. The first filename containing the active id wins.
                            for (int i = 0; i < downloadedPaths.size(); i++) {
                                if (currentOnlineEffect != null) {
                                    String currentEffectId = downloadedPaths.get(i);
                                    if (currentEffectId.contains(currentOnlineEffect.id)) {
                                        beautyControllerBa.setSelection(i);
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
                    effectRecycler.setVisibility(View.VISIBLE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyController);
                } else if (pos == 2) {
                    effectScroll.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerY);

                    // The new-effect lists are only handed to the adapter when all four parallel
                    // lists have exactly newEffectCount entries. If any one is short or long,
                    // setData is skipped and the grid keeps whatever data it held.
                    if (OnlineEffectStore.newEffectUrls.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectIcons.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectTitles.size() == OnlineEffectStore.newEffectCount
                            && OnlineEffectStore.newEffectExtras.size() == OnlineEffectStore.newEffectCount) {
                        beautyControllerY.setData(OnlineEffectStore.newEffectUrls, OnlineEffectStore.newEffectIcons,
                                OnlineEffectStore.newEffectTitles, OnlineEffectStore.newEffectExtras);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.newEffectUrls.size(); i++) {
                                    // Entries whose file name cannot be extracted are skipped.
                                    // Matching uses contains, so the first URL file name that
                                    // includes the active id is selected.
                                    String currentEffectUrl = UrlUtil.getFileName(OnlineEffectStore.newEffectUrls.get(i));
                                    if (currentEffectUrl != null) {
                                        if (currentOnlineEffect != null) {
                                            String currentEffectId = currentEffectUrl;
                                            if (currentEffectId.contains(currentOnlineEffect.id)) {
                                                beautyControllerY.setSelection(i);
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
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerZ);

                    // Same count check as the new-effect branch, on two lists. When the counts
                    // differ the adapter keeps its old data.
                    if (OnlineEffectStore.summerEffectUrls.size() == OnlineEffectStore.summerEffectCount
                            && OnlineEffectStore.summerEffectIcons.size() == OnlineEffectStore.summerEffectCount) {
                        beautyControllerZ.setData(OnlineEffectStore.summerEffectUrls, OnlineEffectStore.summerEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.summerEffectUrls.size(); i++) {
                                    String currentEffectUrl = UrlUtil.getFileName(OnlineEffectStore.summerEffectUrls.get(i));
                                    if (currentEffectUrl != null) {
                                        if (currentOnlineEffect != null) {
                                            String currentEffectId = currentEffectUrl;
                                            if (currentEffectId.contains(currentOnlineEffect.id)) {
                                                beautyControllerZ.setSelection(i);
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
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerW);

                    // Scenes follow the same count rule. The row offset used below applies only to
                    // this adapter.
                    if (OnlineEffectStore.sceneEffectUrls.size() == OnlineEffectStore.sceneEffectCount
                            && OnlineEffectStore.sceneEffectIcons.size() == OnlineEffectStore.sceneEffectCount) {
                        beautyControllerW.setData(OnlineEffectStore.sceneEffectUrls, OnlineEffectStore.sceneEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.sceneEffectUrls.size(); i++) {
                                    String currentEffectUrl = UrlUtil.getFileName(OnlineEffectStore.sceneEffectUrls.get(i));
                                    if (currentEffectUrl != null) {
                                        if (currentOnlineEffect != null) {
                                            String currentEffectId = currentEffectUrl;
                                            if (currentEffectId.contains(currentOnlineEffect.id)) {
                                                beautyControllerW.setSelection(i + 1);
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
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerX);
                    if (OnlineEffectStore.frameEffectUrls.size() == OnlineEffectStore.frameEffectCount
                            && OnlineEffectStore.frameEffectIcons.size() == OnlineEffectStore.frameEffectCount) {
                        beautyControllerX.setData(OnlineEffectStore.frameEffectUrls, OnlineEffectStore.frameEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.frameEffectUrls.size(); i++) {
                                    String currentEffectUrl = UrlUtil.getFileName(OnlineEffectStore.frameEffectUrls.get(i));
                                    if (currentEffectUrl != null) {
                                        if (currentOnlineEffect != null) {
                                            String currentEffectId = currentEffectUrl;
                                            if (currentEffectId.contains(currentOnlineEffect.id)) {
                                                beautyControllerX.setSelection(i);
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
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    modeRecycler.setVisibility(View.INVISIBLE);
                    beautyList.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(beautyControllerV);
                    if (OnlineEffectStore.glassesEffectUrls.size() == OnlineEffectStore.glassesEffectCount
                            && OnlineEffectStore.glassesEffectIcons.size() == OnlineEffectStore.glassesEffectCount) {
                        beautyControllerV.setData(OnlineEffectStore.glassesEffectUrls, OnlineEffectStore.glassesEffectIcons);
                        if (cameraEnabled) {
                            try {
                                for (int i = 0; i < OnlineEffectStore.glassesEffectUrls.size(); i++) {
                                    String currentEffectUrl = UrlUtil.getFileName(OnlineEffectStore.glassesEffectUrls.get(i));
                                    if (currentEffectUrl != null) {
                                        if (currentOnlineEffect != null) {
                                            String currentEffectId = currentEffectUrl;
                                            if (currentEffectId.contains(currentOnlineEffect.id)) {
                                                beautyControllerV.setSelection(i);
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
                    stampAdapter.a.a();
                    modeRecycler.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler2.setVisibility(View.INVISIBLE);
                } else {
                    modeRecycler.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler2.setVisibility(View.INVISIBLE);
                    currentDir = new File(folderPath);
                    // A missing or non-directory folder leaves stampPaths empty, so the grid shows
                    // no stamps.
                    if (currentDir != null && currentDir.exists()
                            && currentDir.isDirectory()) {
                        files = currentDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                String fPath = files[j].getAbsolutePath();
                                stampPaths.add(fPath);
                            }
                        }
                    }
                    stampAdapter.fromAssets = false;
                    // The adapter keeps a reference to stampPaths itself, not a copy. Later
                    // changes to stampPaths show up in the adapter.
                    stampAdapter.filePaths = stampPaths;
                    stampAdapter.a.a();
                }
                // Any category change clears the stamp highlight, except when a restoring branch
                // above returned early.
                stampAdapter.clearSelection();
            }
        });
    }
}
