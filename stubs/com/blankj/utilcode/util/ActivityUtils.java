// Stand-in for blankj utilcode's ActivityUtils: the top activity; finishing them all.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityUtils {

    /** The activity on top, or null. */
    public static Activity getTopActivity() {
        List<Activity> list = Utils.getActivityList();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Finishes every live activity, the top one first. */
    public static void finishAllActivities() {
        List<Activity> list = new ArrayList<>(Utils.getActivityList());
        Collections.reverse(list);
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
