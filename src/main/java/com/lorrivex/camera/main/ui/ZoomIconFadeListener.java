package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomIconFadeListener
  extends AnimatorListenerAdapter
{
  final CloseClickListener clickListener;

  ZoomIconFadeListener(CloseClickListener param110)
  {
    clickListener = param110;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    clickListener.activity.zoomIcon.setVisibility(View.VISIBLE);
  }
}
