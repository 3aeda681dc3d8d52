package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MiMainActivity$110$1
  extends AnimatorListenerAdapter
{
  final MiMainActivity$110 clickListener;

  MiMainActivity$110$1(MiMainActivity$110 param110)
  {
    clickListener = param110;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    clickListener.activity.zoomIcon.setVisibility(0);
  }
}
