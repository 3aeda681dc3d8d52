/*
 * A short-duration toast: the text overload sets the text and duration on a new instance, and the
 * resource-id overload looks up the text and passes it on.
 */
package com.base.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short text toast.
 */
public class Toaster extends Toast {

    public Toaster(Context context) {
        super(context);
    }

    public static Toaster makeText(Context context, CharSequence text) {
        Toaster toaster = new Toaster(context);
        toaster.setText(text);
        toaster.setDuration(Toast.LENGTH_SHORT);
        return toaster;
    }

    public static Toaster makeText(Context context, int resId) {
        // getText rather than getString, so any styling in the string resource is kept.
        return makeText(context, context.getResources().getText(resId));
    }
}
