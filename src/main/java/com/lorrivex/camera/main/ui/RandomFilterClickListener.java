/*
 * Applies a randomly chosen filter and puts the filter controls into their active state. The
 * renderer, recycler and adapter all use the same index.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

final class RandomFilterClickListener
  implements View.OnClickListener
{
  final MiMainActivity activity;

  RandomFilterClickListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Logged before the skip check, so skipped clicks are counted too.
    MobclickAgent.onEvent(activity, "main_click_random_filter");
    // A blocked channel ends the click after it is logged and leaves every filter field unchanged.
    if (ClickGuard.isBlocked(MiApplication.appChannel)) {
      return;
    }
    activity.randomFilterActive = true;
    // Picks an index from 0 to 94. FilterType needs at least 95 constants, and the recycler and
    // adapter must use the same ordering.
    int i = new Random().nextInt(95);
    // The renderer first gets the type and then a filter object built from the same type; for
    // index 7, both calls use FilterType.values()[7].
    activity.glRender.setFilter(FilterType.values()[i]);
    activity.glRender.setFilter(FilterHelper.createFilter(FilterType.values()[i]));
    // Scrolling and selection use the same index, so the highlighted item matches the applied
    // filter.
    activity.filterRecycler.scrollToPosition(i);
    activity.filterAdapter.selectItem(i);
    activity.filterActive = true;
    activity.bottomContainer.setVisibility(View.VISIBLE);
    activity.bottomPanel.setVisibility(View.INVISIBLE);
    activity.filterToggleButton.setImageResource(R.drawable.filter_toggle_on);
    activity.settingsButton.setVisibility(View.VISIBLE);
    activity.resetHdrIcon();
    // Names from an earlier explicit filter choice are cleared once the random filter is applied.
    activity.currentFilterName = null;
    activity.lookupFilterType = null;
  }
}
