/*
 * Handles a click on MiMainActivity's effect reset control. Unless ClickGuard blocks the app's
 * package name, it resets the effects, hides the bottom panel and then decides whether the
 * settings button is shown.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.lorrivex.camera.main.util.ClickGuard;

final class EffectResetClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  EffectResetClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Restricted application ids ignore the click. Settings stays visible only while a filter or
    // beauty remains active.
    if (ClickGuard.isBlocked(AppUtils.getAppPackageName())) {
      return;
    }
    activity.resetEffects();
    // Settings is hidden first, so the check below only has to turn it back on.
    activity.bottomPanel.setVisibility(View.INVISIBLE);
    activity.settingsButton.setVisibility(View.INVISIBLE);
    if (activity.filterActive || (activity.beautyActive)) {
      activity.settingsButton.setVisibility(View.VISIBLE);
    }
  }
}
