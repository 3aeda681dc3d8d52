/*
 * Both callbacks receive the dialog, so the implementer can dismiss it or keep it open.
 */
package com.ultra.micamera.permission;

import android.app.Dialog;

/** Answers of {@link PermissionDialog}: grant or ask later. */
public interface PermissionDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
