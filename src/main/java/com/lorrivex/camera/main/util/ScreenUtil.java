/*
 * Static helpers for screen geometry. Full-display sizes come from the system resources. The
 * navigation bar height is the gap between the display's real height and the height the app may
 * use. A cutout is detected from the decor view's root insets. adaptScreen rewrites an activity's
 * own display metrics so its layouts scale to a fixed design width.
 */
package com.lorrivex.camera.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lorrivex.camera.main.ui.MiApplication;

/**
 * Screen sizes, the navigation bar and the notch.
 */
public final class ScreenUtil {
    /** Width in dp the camera layouts are drawn for; adaptScreen scales the density to it. */
    private static final float DESIGN_WIDTH_DP = 360F;

    /** Set from checkNotch once the window has focus. */
    public static boolean notchPresent;

    private ScreenUtil() {
    }

    /**
     * Reads Resources.getSystem(), not an activity's resources, so the value ignores any density
     * that adaptScreen has set on an activity.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Whether the display is taller than the area the app gets, i.e. a navigation bar shows. */
    public static boolean hasNavigationBar(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    /** Height of the navigation bar now showing, 0 when there is none. */
    public static int getNavigationBarHeight() {
        // Uses the application instance as the context, so callers need no activity.
        return getNavigationBarHeight(MiApplication.getInstance());
    }

    private static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics counts the whole display and getMetrics only the app's area. For example,
        // a real height of 2340 and a usable height of 2210 give 130.
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Math.max clamps a negative difference, such as one seen in some window modes, to 0, so
        // hasNavigationBar only sees 0 or a positive height.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** Whether the window's display has a cutout (API 28 and later). */
    public static boolean checkNotch(Activity activity) {
        // Display cutouts are only reported from API 28, so older devices always get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so calling this too early
        // gives false.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Scales the activity's density so that the screen is DESIGN_WIDTH_DP wide; must run before
     * setContentView.
     */
    public static void adaptScreen(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 px / 360 = 3.0, so densityDpi becomes 160 * 3.0 = 480 and 360 dp span
        // the full width.
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.density = density;
        // Keeps the user's font scale. A system scaledDensity of 3.3 over a density of 3.0 is 1.1,
        // which is carried onto the new density.
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
