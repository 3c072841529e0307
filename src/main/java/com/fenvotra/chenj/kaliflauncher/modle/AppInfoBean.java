/*
 * Carries one app's package name, label and icon for the list and grid adapters. Every field
 * starts null and is set only through its setter, which does no checks.
 */
package com.fenvotra.chenj.kaliflauncher.modle;

import android.graphics.drawable.Drawable;

/**
 * One app of a list: package, label and icon. A bean made with the no-arg constructor and left
 * unset is a blank cell.
 */
public class AppInfoBean {
    /**
     * Null in a blank cell, so readers must allow for null, as the test helpers that skip null
     * package names do.
     */
    private String packageName;
    private String appName;
    private Drawable appICon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppICon() {
        return appICon;
    }

    public void setAppICon(Drawable appICon) {
        this.appICon = appICon;
    }
}
