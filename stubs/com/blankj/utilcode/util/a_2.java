// Stand-in for blankj utilcode's ActivityUtils, under the name the code calls it by.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {

    /** The activity on top, or null. */
    public static Activity a() {
        List<Activity> list = Utils.c();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Finishes every live activity, the top one first. */
    public static void b() {
        List<Activity> list = new ArrayList<>(Utils.c());
        Collections.reverse(list);
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
