/*
 * A static slot for one holder object whose application field other code reads; both stay null
 * until assigned.
 */
package com.lorrivex.camera.main.core.app.context;

import android.app.Application;

/**
 * The application, for the effect code that has no Context of its own. Set by the camera
 * screen's onCreate.
 */
public class AppContextHolder {
    public static AppContextHolder instance;
    public Application application;
}
