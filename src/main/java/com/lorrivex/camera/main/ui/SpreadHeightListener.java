package com.lorrivex.camera.main.ui;

import android.widget.RelativeLayout;

import com.lorrivex.camera.main.glessential.GLRootView;

final class SpreadHeightListener
  implements GLRootView.PreviewOffsetListener
{
  final MiMainActivity activity;

  SpreadHeightListener(MiMainActivity paramMiMainActivity)
  {
    activity = paramMiMainActivity;
  }
  
  @Override
  public final void onPreviewOffset(int paramInt)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)activity.glContainer.getLayoutParams();
    // A negative left margin moves the container left by the offset; 40 gives -40. setLayoutParams
    // makes the change take effect.
    localLayoutParams.leftMargin = (-paramInt);
    activity.glContainer.setLayoutParams(localLayoutParams);
  }
}
