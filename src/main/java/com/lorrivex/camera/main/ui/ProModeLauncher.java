/*
 * Prepares the screen from SharedPreferences and from the camera controller's lists of supported
 * values. It hides the normal shooting buttons and labels each option with its stored preference
 * through SettingLabels. It then fills the ISO, focus, white-balance, scene and colour lists once
 * each, and hides a tab whose list is null. Only the ISO step is wrapped in a try. isLayoutReady
 * is raised at the end.
 */
package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.util.SettingLabels;

import java.util.List;

final class ProModeLauncher implements Runnable
{
  /**
   * The activity whose views, adapters and item lists run reads and writes.
   */
  final MiMainActivity activity;

  ProModeLauncher(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // Runs once the camera is ready. It resets every mode, hides the shooting controls and fills
    // the option tabs from the controller's supported values.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    activity.resetAllModes();
    activity.nightBar.setVisibility(View.GONE);
    activity.hidePopups();
    activity.settingsButton.setVisibility(View.INVISIBLE);
    activity.beautyButton.setVisibility(View.INVISIBLE);
    activity.filterToggleButton.setVisibility(View.GONE);
    activity.effectApplyButton.setVisibility(View.INVISIBLE);
    if (activity.glRender != null)
    {
      // The front camera cannot use the switch control here, so it is deselected first and then
      // made unclickable.
      if (activity.glRender.isFrontCamera)
      {
        if (activity.cameraSwitchButton.isSelected()) {
          activity.hideExposureControls();
        }
        // Only the front camera path changes this button, so on the rear camera its clickability
        // and icon stay as they were.
        activity.cameraSwitchButton.setClickable(false);
        activity.cameraSwitchButton.setImageResource(R.drawable.flash_icon_disabled);
      }
    }
    // Each preference falls back to a default when unset, so every label always gets a string.
    String scene = preferences.getString("preference_scene", "auto");
    String whiteBalance = preferences.getString("preference_white_balance", "auto");
    String color = preferences.getString("preference_color", "none");
    // A stored "none" colour is shown as "standard", so the label never reads "none".
    if (color.equals("none")) {
      color = "standard";
    }
    String iso = preferences.getString("preference_iso", "auto");
    String focusMode = preferences.getString("preference_focus_mode", "focus_mode_auto");
    activity.sceneLabel.setText(SettingLabels.getDisplayName(scene));
    activity.tabOneLabel.setText(SettingLabels.getDisplayName(whiteBalance));
    activity.colorLabel.setText(SettingLabels.getDisplayName(color));
    activity.isoLabel.setText(SettingLabels.getDisplayName(iso));
    // Tab two's label is always set to 0, whatever is stored.
    activity.tabTwoLabel.setText("0");
    // strip the "focus_mode_" prefix
    activity.tabThreeLabel.setText(SettingLabels.getDisplayName(focusMode.substring(11, focusMode.length())));
    try
    {
      if (activity.cameraController != null)
      {
        List<String> isoValues = activity.cameraController.isoValues;
        if (isoValues != null)
        {
          // Lists are filled only while empty, so running this again does not add duplicate
          // entries.
          if (activity.isoItems.isEmpty())
          {
            // ISO values are copied as they are; the other tabs below keep only values that
            // their holder's itemMap knows.
            for (String value : isoValues) {
              activity.isoItems.add(value);
            }
            activity.isoAdapter.notifyDataSetChanged();
          }
        }
        else
        {
          // A null list means the option is unsupported, so its tab is removed.
          activity.isoRecyclerView.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while filling the ISO list hides the ISO tab instead of aborting the rest of the
      // setup.
      activity.isoRecyclerView.setVisibility(View.GONE);
    }
    // For focus, white balance and scene, a null controller counts the same as an unsupported
    // option and hides that tab.
    List<String> focusValues = activity.cameraController == null ? null : activity.cameraController.focusValues;
    if (focusValues != null)
    {
      if (activity.focusItems.isEmpty())
      {
        for (String value : focusValues)
        {
          // For example, if the controller reports auto, macro and edof and itemMap holds only
          // auto and macro, the list gets two items and edof is left out.
          if (activity.focusAdapter.itemMap.containsKey(value)) {
            activity.focusItems.add(value);
          }
        }
        activity.focusAdapter.notifyDataSetChanged();
      }
    }
    else
    {
      activity.focusRecyclerView.setVisibility(View.GONE);
    }
    List<String> wbValues = activity.cameraController == null ? null : activity.cameraController.wbValues;
    if (wbValues != null)
    {
      if (activity.wbItems.isEmpty())
      {
        for (String value : wbValues)
        {
          if (activity.wbAdapter.itemMap.containsKey(value)) {
            activity.wbItems.add(value);
          }
        }
        activity.wbAdapter.notifyDataSetChanged();
      }
    }
    else
    {
      // A null white-balance list hides tabOneLayout, the tab whose label shows the white-balance
      // value above.
      activity.tabOneLayout.setVisibility(View.GONE);
    }
    List<String> sceneValues = activity.cameraController == null ? null : activity.cameraController.sceneValues;
    if (sceneValues != null)
    {
      if (activity.sceneItems.isEmpty())
      {
        for (String value : sceneValues)
        {
          if (activity.sceneAdapter.itemMap.containsKey(value)) {
            activity.sceneItems.add(value);
          }
        }
        activity.sceneAdapter.notifyDataSetChanged();
      }
    }
    else
    {
      // A null scene list hides tabTwoLayout, while the scene value itself is shown in sceneLabel.
      activity.tabTwoLayout.setVisibility(View.GONE);
    }
    if (activity.glRender != null)
    {
      // Tab three is hidden on the front camera and shown on the back; nothing changes while
      // glRender is null.
      if (activity.glRender.isFrontCamera) {
        activity.tabThreeLayout.setVisibility(View.GONE);
      } else {
        activity.tabThreeLayout.setVisibility(View.VISIBLE);
      }
    }
    MiMainActivity.updateFocusIndicator(activity);
    List<String> colorValues = activity.cameraController == null ? null : activity.cameraController.colorValues;
    // Unlike the other tabs, a null colour list hides nothing, and the empty check is part of the
    // same condition.
    if ((colorValues != null) && (activity.colorItems.isEmpty()))
    {
      for (String value : colorValues)
      {
        if (activity.colorAdapter.itemMap.containsKey(value)) {
          activity.colorItems.add(value);
        }
      }
      activity.colorAdapter.notifyDataSetChanged();
    }
    // The beauty level is reset to 0 every time this runs.
    activity.setBeautyLevel(0);
    // Set only after every tab list has been filled.
    activity.isLayoutReady = true;
    // Stickers are dismissed last, after isLayoutReady is already true.
    if (activity.hasStickers()) {
      activity.stickerView.dismiss();
    }
  }
}
