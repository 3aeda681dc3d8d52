/*
 * Handles clicks on a control that toggles popupLayout. A visible popup is hidden. Otherwise the
 * popup is opened after closing a selected capture panel and, in dual mode, hiding the bottom bar.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
    /**
     * The activity whose popup, panel state and dualMode flag this listener reads and changes.
     */
    final MiMainActivity activity;

    ModeClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An open popup is only hidden. Otherwise the panel is reset, the dual-mode bottom bar is
        // hidden and the popup is shown.
        if (this.activity.popupLayout != null && this.activity.popupLayout.getVisibility() == View.VISIBLE) {
            this.activity.popupLayout.setVisibility(View.GONE);
        } else {
            if (this.activity.isCaptureButtonSelected()) {
                this.activity.resetPanelState();
            }

            if (this.activity.dualMode) {
                this.activity.hideBottomBar();
            }

            if (this.activity.popupLayout != null) {
                this.activity.popupLayout.setVisibility(View.VISIBLE);
            }

            // Runs even when popupLayout is null.
            MiMainActivity.updatePopupState(this.activity);
        }
    }
}
