/*
 * Process-wide, mutable static holder for the device's country code and a China flag; the private
 * constructor keeps it from being instantiated.
 */
package com.lorrivex.camera.main.util;

/**
 * The country the device is set to, read on the camera screen.
 */
public final class RegionConfig {
    public static String countryCode;
    public static boolean isChina;

    private RegionConfig() {
    }
}
