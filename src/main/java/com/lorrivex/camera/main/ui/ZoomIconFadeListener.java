/*
 * Makes the activity's zoom icon visible once the animation it listens to ends, reaching the
 * activity through the CloseClickListener it holds.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomIconFadeListener
  extends AnimatorListenerAdapter
{
  final CloseClickListener clickListener;

  ZoomIconFadeListener(CloseClickListener listener)
  {
    clickListener = listener;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    super.onAnimationEnd(animator);
    clickListener.activity.zoomIcon.setVisibility(View.VISIBLE);
  }
}
