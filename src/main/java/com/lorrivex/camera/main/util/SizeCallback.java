/*
 * Single-method listener interface, so a lambda can stand in for an implementation.
 */
package com.lorrivex.camera.main.util;

/**
 * Told the preview's new size after the camera screen lays it out.
 */
public interface SizeCallback {
    void onPreviewSizeChanged(int width, int height);
}
