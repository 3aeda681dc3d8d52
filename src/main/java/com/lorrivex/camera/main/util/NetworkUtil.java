/*
 * isConnected asks the ConnectivityManager for the active network and returns true only when one
 * exists and is connected. A missing service or no active network gives false.
 */
package com.lorrivex.camera.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the update check.
 */
public final class NetworkUtil {
    /** Ask the first update address rather than the second. */
    public static boolean useAltUrl;

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
