/*
 * Handles MiMainActivity's filter reset control unless ClickGuard blocks the app channel. It
 * resets the filter, hides the bottom container and the settings button, brings settings back when
 * needed and leaves random-filter mode.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.util.ClickGuard;

final class FilterResetClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  FilterResetClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Restricted channels ignore the click. Settings stays visible while the camera or beauty
    // option is still active.
    if (ClickGuard.isBlocked(MiApplication.appChannel)) {
      return;
    }
    activity.resetFilter();
    activity.bottomContainer.setVisibility(View.INVISIBLE);
    // Settings is hidden first, so the check below only has to turn it back on.
    activity.settingsButton.setVisibility(View.INVISIBLE);
    if (activity.cameraEnabled || (activity.beautyActive)) {
      activity.settingsButton.setVisibility(View.VISIBLE);
    }
    // Leaving random-filter mode scrolls the filter list back to position 6 and selects entry 0.
    if (activity.randomFilterActive)
    {
      // The flag is cleared first, so a later reset skips this block.
      activity.randomFilterActive = false;
      activity.filterRecycler.scrollToPosition(6);
      activity.filterAdapter.selectItem(0);
    }
  }
}
