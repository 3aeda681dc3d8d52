/*
 * Each camera check compares one fixed application id with the argument by calling equals on the
 * literal, so a null argument returns false rather than throwing. The tier checks further down
 * return false for any input, null included. Callers usually pass getPackageName(), so the answer
 * depends on the id the running build was installed under.
 */
package com.base.common.util;

/**
 * Which build of the camera is running, told by its application id. Several builds share this
 * code; each one has its own FileProvider authority (application id + ".fileprovider").
 */
public class PackageFlags {

    public static boolean isMixCamera(String packageName) {
        // An exact, case-sensitive match, so an id with an added suffix does not count.
        return "com.camera.mix.camera".equals(packageName);
    }

    public static boolean isCameraX(String packageName) {
        return "com.camera.x".equals(packageName);
    }

    public static boolean isS10Camera(String packageName) {
        return "com.camera.one.s10.camera".equals(packageName);
    }

    public static boolean isHwCamera(String packageName) {
        return "com.camera.one.hw.camera".equals(packageName);
    }

    public static boolean isMiui12Camera(String packageName) {
        return "com.ultra.miui12.camera.for.xiaomi".equals(packageName);
    }

    public static boolean isS9Camera(String packageName) {
        return "com.camera.s9.camera".equals(packageName);
    }

    // No build of these kinds is named anywhere in the code, so none of them is one.
    public static boolean isLocationPackage(String packageName) {
        return false;
    }

    public static boolean isAddressPackage(String packageName) {
        return false;
    }

    public static boolean isAdPackage(String packageName) {
        return false;
    }

    public static boolean isPrimePackage(String packageName) {
        return false;
    }

    public static boolean isLite(String packageName) {
        return false;
    }

    public static boolean isPro(String packageName) {
        return false;
    }

    public static boolean isBasic(String packageName) {
        return false;
    }

    public static boolean isTrial(String packageName) {
        return false;
    }

    public static boolean isDemo(String packageName) {
        return false;
    }
}
