package com.lorrivex.camera.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lorrivex.camera.main.util.ActionGuard;

import java.util.List;

final class ProModeLauncher implements Runnable
{
  final MiMainActivity activity;

  ProModeLauncher(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void run()
  {
    // Runs once the camera is ready. It resets every mode, hides the shooting controls and fills
    // the option tabs from the controller's supported values.
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    activity.resetAllModes();
    activity.bottomBar.setVisibility(View.GONE);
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
        activity.cameraSwitchButton.setClickable(false);
        activity.cameraSwitchButton.setImageResource(2131165617);
      }
    }
    String str1 = localSharedPreferences.getString("preference_scene", "auto");
    String str2 = localSharedPreferences.getString("preference_white_balance", "auto");
    String str3 = localSharedPreferences.getString("preference_color", "none");
    // A stored "none" colour is shown as "standard", so the label never reads "none".
    if (str3.equals("none")) {
      str3 = "standard";
    }
    String str4 = localSharedPreferences.getString("preference_iso", "auto");
    String str5 = localSharedPreferences.getString("preference_focus_mode", "focus_mode_auto");
    activity.sceneLabel.setText(ActionGuard.getDisplayName(str1));
    activity.tabOneLabel.setText(ActionGuard.getDisplayName(str2));
    activity.colorLabel.setText(ActionGuard.getDisplayName(str3));
    activity.isoLabel.setText(ActionGuard.getDisplayName(str4));
    activity.tabTwoLabel.setText("0");
    // strip the "focus_mode_" prefix
    activity.tabThreeLabel.setText(ActionGuard.getDisplayName(str5.substring(11, str5.length())));
    try
    {
      if (activity.cameraController2 != null)
      {
        List<String> localList4 = activity.cameraController2.effectValues;
        if (localList4 != null)
        {
          // Lists are filled only while empty, so running this again does not add duplicate
          // entries.
          if (activity.effectItems.isEmpty())
          {
            // Effect values are copied as they are; the other tabs below keep only values that
            // their holder's itemMap knows.
            for (String str9 : localList4) {
              activity.effectItems.add(str9);
            }
            activity.effectAdapter.notifyDataSetChanged();
          }
        }
        else
        {
          // A null list means the option is unsupported, so its tab is removed.
          activity.effectRecyclerView.setVisibility(View.GONE);
        }
      }
    }
    catch (Exception localException1)
    {
      // Any failure while filling effects hides the effect tab instead of aborting the rest of the
      // setup.
      activity.effectRecyclerView.setVisibility(View.GONE);
    }
    List<String> localList3 = activity.cameraController2 == null ? null : activity.cameraController2.beautyValues;
    if (localList3 != null)
    {
      if (activity.beautyItems.isEmpty())
      {
        for (String str8 : localList3)
        {
          if (activity.beautyAdapter.itemMap.containsKey(str8)) {
            activity.beautyItems.add(str8);
          }
        }
        activity.beautyAdapter.notifyDataSetChanged();
      }
    }
    else
    {
      activity.beautyRecyclerView.setVisibility(View.GONE);
    }
    List<String> localList2 = activity.cameraController2 == null ? null : activity.cameraController2.tabOneValues;
    if (localList2 != null)
    {
      if (activity.tabOneItems.isEmpty())
      {
        for (String str7 : localList2)
        {
          if (activity.tabOneHolder.itemMap.containsKey(str7)) {
            activity.tabOneItems.add(str7);
          }
        }
        activity.tabOneHolder.notifyDataSetChanged();
      }
    }
    else
    {
      activity.tabOneLayout.setVisibility(View.GONE);
    }
    List<String> localList1 = activity.cameraController2 == null ? null : activity.cameraController2.tabTwoValues;
    if (localList1 != null)
    {
      if (activity.sceneItems.isEmpty())
      {
        for (String str6 : localList1)
        {
          if (activity.sceneAdapter.itemMap.containsKey(str6)) {
            activity.sceneItems.add(str6);
          }
        }
        activity.sceneAdapter.notifyDataSetChanged();
      }
    }
    else
    {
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
    List<String> localList5 = activity.cameraController2 == null ? null : activity.cameraController2.tabThreeValues;
    if ((localList5 != null) && (activity.colorItems.isEmpty()))
    {
      for (String str10 : localList5)
      {
        if (activity.colorAdapter.itemMap.containsKey(str10)) {
          activity.colorItems.add(str10);
        }
      }
      activity.colorAdapter.notifyDataSetChanged();
    }
    activity.setBeautyLevel(0);
    // Set only after every tab list has been filled.
    activity.isLayoutReady = true;
    if (activity.hasStickers()) {
      activity.stickerView.dismiss();
    }
  }
}
