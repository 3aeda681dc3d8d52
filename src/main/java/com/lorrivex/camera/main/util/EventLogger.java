/*
 * Forwards each event id and its one string value, with the given context, to
 * MobclickAgent.onEvent.
 */
package com.lorrivex.camera.main.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events with a value, e.g. which filter was chosen.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
