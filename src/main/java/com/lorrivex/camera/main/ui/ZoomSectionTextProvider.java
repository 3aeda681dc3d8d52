/*
 * Builds the labels for the BubbleSeekBar's sections. Each index i from 0 to maxIndex maps to
 * (offset + i) times the controller's stepSize, and only whole values get text, formatted by
 * MiMainActivity.formatLevel.
 */
package com.lorrivex.camera.main.ui;

import android.util.SparseArray;

import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;

final class ZoomSectionTextProvider
  implements BubbleSeekBar.SectionTextProvider
{
  final MiMainActivity activity;
  final int maxIndex;
  final int offset;

  ZoomSectionTextProvider(MiMainActivity activity, int maxIndex, int offset)
  {
    this.activity = activity;
    this.maxIndex = maxIndex;
    this.offset = offset;
  }
  
  @Override
  public final SparseArray<String> getSectionTexts()
  {
    // Only labelled indices get an entry. For example, step 0.5 and offset -4 give values -2 to 2,
    // labelled at i = 0, 2, 4, 6 and 8.
    SparseArray<String> texts = new SparseArray<>();
    for (int i = 0; i <= maxIndex; i++)
    {
      float f = (offset + i) * activity.cameraController.stepSize;
      // label only values that are (almost) whole numbers
      if (Math.abs(f - (int)f) < 0.01F) {
        texts.put(i, String.valueOf(MiMainActivity.formatLevel(f)));
      }
    }
    return texts;
  }
}
