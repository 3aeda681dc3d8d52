/*
 * Shows nine image buttons that switch the camera screen between full screen, a mode setting,
 * cancelling collage and six grid layouts. onCreateView inflates the fragment layout, keeps the
 * host MiMainActivity and the buttons in fields, and gives all nine the same listener. On a tap
 * the listener logs an analytics event (except for cancel). It then tells the host to leave
 * collage mode or start a grid collage, or for cancel sends a local broadcast. Last, it repaints
 * every button so only the tapped one shows its selected drawable, and sets the visibility of
 * ratio_button and collage_bg in the host's layout.
 */
package com.lorrivex.camera.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lorrivex.camera.main.R;

import com.umeng.analytics.MobclickAgent;

public class CoolCollageFragment extends Fragment {
    /**
     * Kept only to find the buttons in; it is also the view handed back to the framework.
     */
    private View rootView;
    /**
     * Set only in onCreateView. The listener calls leaveCollageMode and startCollage on it and
     * looks up ratio_button and collage_bg in its view hierarchy. Both ids must therefore exist in
     * the host's layout, or the setVisibility calls below run on null.
     */
    private MiMainActivity activity;
    /**
     * Filled from the fragment's own layout in onCreateView. Every case below sets the image of
     * all nine, so adding a button means one more line in each case plus a case for its id.
     */
    private ImageButton fullscreenButton, cancelButton, modeButton, layout12Button, layout21Button, layout22Button, layout13Button, layout31Button, layout33Button;
    // Highlights the tapped button, resets the others and switches the camera mode accordingly
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looked up on the host activity rather than on rootView because this view lives
            // outside the fragment. The lookup repeats on every tap, and the view is shown only in
            // the six grid cases.
            ImageButton transparentButton = activity.findViewById(R.id.ratio_button);
            // Every case writes all nine drawables instead of just the old and new selection, so
            // the highlight comes out right whatever state came before the tap.
            switch (v.getId()) {
                case R.id.collage_fullscreen_button:
                    // Each case logs its own event key; the cancel case logs none.
                    MobclickAgent.onEvent(activity, "main_click_fullscreen");
                    activity.leaveCollageMode();
                    // The ratio button is hidden in the fullscreen, cancel and mode cases and
                    // shown in the six grid cases.
                    transparentButton.setVisibility(View.INVISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_selected);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    // Every branch, default included, ends by hiding collage_bg, so no tap in this
                    // fragment ever makes it visible.
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_cancel_button:
                    // Cancel does not call the host directly. It posts the action
                    // "cancel_collage_mode" through LocalBroadcastManager, which reaches only
                    // receivers registered with it in this process and delivers to them after this
                    // click handler has returned.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cancel_collage_mode"));
                    transparentButton.setVisibility(View.INVISIBLE);
                    // Cancel gets its selected drawable while the other eight reset, even though
                    // the host learns of the cancel only through the broadcast.
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_selected);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_mode_button:
                    // When the shared sceneEffectActive flag is set, a second local broadcast is
                    // posted first. LocalBroadcastManager delivers later on the main thread, so
                    // its receivers run after leaveCollageMode below, not before it.
                    if (MiApplication.sceneEffectActive) {
                        Intent intent = new Intent("remove_scenes_effect_when_not_full_mode");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                    MobclickAgent.onEvent(activity, "main_click_43");
                    // Like the fullscreen case, the mode case calls leaveCollageMode. Only its
                    // event key, the optional broadcast and its selected drawable differ.
                    activity.leaveCollageMode();
                    transparentButton.setVisibility(View.INVISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_selected);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout12_button:
                    MobclickAgent.onEvent(activity, "collage_click_12");
                    // The grid is passed as a string such as "1x2". The six layout cases differ
                    // only in this string, their event key and which layout button gets its
                    // selected drawable.
                    activity.startCollage("1x2");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    // All six layout cases show the cancel button plain, as full screen and mode
                    // do; only the cancel case (and leaveCollageMode) highlights it.
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_selected);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout21_button:
                    MobclickAgent.onEvent(activity, "collage_click_21");
                    activity.startCollage("2x1");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_selected);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout13_button:
                    MobclickAgent.onEvent(activity, "collage_click_13");
                    activity.startCollage("1x3");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_selected);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout22_button:
                    MobclickAgent.onEvent(activity, "collage_click_22");
                    activity.startCollage("2x2");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_selected);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout31_button:
                    MobclickAgent.onEvent(activity, "collage_click_31");
                    activity.startCollage("3x1");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_selected);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.collage_layout33_button:
                    MobclickAgent.onEvent(activity, "collage_click_33");
                    activity.startCollage("3x3");
                    transparentButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.collage_full_normal);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_selected);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
                // Reached only for a view id not listed above. It restores the fullscreen-selected
                // look without calling the host or touching ratio_button.
                default:
                    fullscreenButton.setImageResource(R.drawable.collage_full_selected);
                    cancelButton.setImageResource(R.drawable.collage_cancel_normal);
                    modeButton.setImageResource(R.drawable.collage_43_normal);
                    layout12Button.setImageResource(R.drawable.collage_1x2_normal);
                    layout21Button.setImageResource(R.drawable.collage_2x1_normal);
                    layout22Button.setImageResource(R.drawable.collage_2x2_normal);
                    layout13Button.setImageResource(R.drawable.collage_1x3_normal);
                    layout31Button.setImageResource(R.drawable.collage_3x1_normal);
                    layout33Button.setImageResource(R.drawable.collage_3x3_normal);
                    activity.findViewById(R.id.collage_bg).setVisibility(View.INVISIBLE);
                    break;
            }

        }
    };

    /**
     * Nothing is restored from savedInstanceState; all of the fragment's state is rebuilt in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the framework adds the returned view to container itself, and
     * attaching it here as well would make that add fail. Each call replaces rootView, activity
     * and the nine button fields with fresh references.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be a MiMainActivity, or it throws ClassCastException. The
        // click listener uses activity, so taps only work after this method has run.
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);
        activity = (MiMainActivity) getActivity();
        fullscreenButton = rootView.findViewById(R.id.collage_fullscreen_button);
        cancelButton = rootView.findViewById(R.id.collage_cancel_button);
        modeButton = rootView.findViewById(R.id.collage_mode_button);
        layout12Button = rootView.findViewById(R.id.collage_layout12_button);
        layout21Button = rootView.findViewById(R.id.collage_layout21_button);
        layout22Button = rootView.findViewById(R.id.collage_layout22_button);
        layout13Button = rootView.findViewById(R.id.collage_layout13_button);
        layout31Button = rootView.findViewById(R.id.collage_layout31_button);
        layout33Button = rootView.findViewById(R.id.collage_layout33_button);
        // One shared listener instance serves all nine buttons and tells them apart by view id in
        // its switch.
        fullscreenButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        modeButton.setOnClickListener(clickListener);
        layout12Button.setOnClickListener(clickListener);
        layout21Button.setOnClickListener(clickListener);
        layout22Button.setOnClickListener(clickListener);
        layout13Button.setOnClickListener(clickListener);
        layout31Button.setOnClickListener(clickListener);
        layout33Button.setOnClickListener(clickListener);
        return rootView;
    }

    /**
     * Only calls super; the fragment registers no receivers of its own, so there is nothing to
     * unregister here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
