/*
 * A plain holder for one package name, filled for each matching activity by
 * ShareRegistry.loadShareApps.
 */
package com.base.common;

/**
 * One app that can receive a shared picture.
 */
public class ShareApp {
    public String packageName;
}
