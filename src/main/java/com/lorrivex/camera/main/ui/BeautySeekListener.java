/*
 * Maps a seek bar's float progress back to an integer exposure level. It scans levels base through
 * base + steps, and for any level whose value times the controller's stepSize lies within 0.01 of
 * the progress, it sets that exposure and shows the formatted value in the value and hint texts. A
 * ParamRefresh panel task is then scheduled on every call, whether or not a level matched.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.ui.seekbar.BubbleSeekBar;

final class BeautySeekListener
    implements BubbleSeekBar.OnProgressChangedListener {

    final MiMainActivity activity;
    final int steps;
    final int base;

    BeautySeekListener(MiMainActivity activity, int steps, int base) {
        this.activity = activity;
        this.steps = steps;
        this.base = base;
    }

    public final void onProgressChanged(float progress) {
        // Example: stepSize 0.5, base 2, steps 4 tests 1.0, 1.5, ..., 3.0, so progress = 2.0 sets
        // level 4. An exception on one level skips only that level.
        for (int i = 0; i <= steps; i++) {
            try {
                // The 0.01 tolerance absorbs float error in the product; with a null controller no
                // level matches, but the loop still runs through all steps.
                if (activity.cameraController != null && Math.abs(progress - activity.cameraController.stepSize * (float)(base + i)) < 0.01F) {
                    activity.cameraController.cameraParams.setExposure(base + i);
                    String s = String.valueOf(MiMainActivity.formatLevel(activity.cameraController.stepSize * (float)(base + i)));
                    // A formatted zero is shown without its decimal part.
                    if (s.equals("0.0")) {
                        s = "0";
                    }
                    if (activity.beautyValueText != null) {
                        activity.beautyValueText.setText(s);
                    }
                    if (activity.hintText != null) {
                        activity.hintText.setText(s);
                    }
                }
            } catch (Exception exception) { }
        }

        activity.schedulePanelTask(activity.new ParamRefresh((byte) 0));
    }
}
