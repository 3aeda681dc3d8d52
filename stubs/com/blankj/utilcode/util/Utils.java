// Stand-in for blankj utilcode's Utils (the served utilcode is built on AndroidX, which this app does
// not use): the running application and its live activities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application app;
    private static final LinkedList<Activity> activities = new LinkedList<>();

    /** The live activities, the one last resumed at the end. */
    public static LinkedList<Activity> getActivityList() {
        getApp();
        return activities;
    }

    /** The running application; from the first call on its activities are followed. */
    static Application getApp() {
        Application current;
        // This getApp is package-private, while utilcode's is public. Every call asks
        // ActivityThread for the current application instead of keeping the first one.
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (current != app) {
            app = current;
            activities.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                    toTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    toTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activities.remove(activity);
                }
            });
        }
        return app;
    }

    private static void toTop(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }
}
