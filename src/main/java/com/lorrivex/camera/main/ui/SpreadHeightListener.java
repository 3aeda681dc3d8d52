/*
 * Moves the GL preview container sideways to match the preview offset that GLRootView reports, by
 * rewriting the container's left margin.
 */
package com.lorrivex.camera.main.ui;

import android.widget.RelativeLayout;

import com.lorrivex.camera.main.glessential.GLRootView;

final class SpreadHeightListener
  implements GLRootView.PreviewOffsetListener
{
  final MiMainActivity activity;

  SpreadHeightListener(MiMainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPreviewOffset(int offset)
  {
    // The cast needs glContainer's parent to be a RelativeLayout; with params of any other type it
    // throws ClassCastException.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.glContainer.getLayoutParams();
    // A negative left margin moves the container left by the offset; 40 gives -40. setLayoutParams
    // makes the change take effect.
    params.leftMargin = (-offset);
    activity.glContainer.setLayoutParams(params);
  }
}
