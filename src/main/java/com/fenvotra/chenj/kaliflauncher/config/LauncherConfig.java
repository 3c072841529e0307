/*
 * Holds launcher-wide constants: a log tag and a debug switch.
 */
package com.fenvotra.chenj.kaliflauncher.config;

public class LauncherConfig {
    public static final String TAG = "=== TVLauncher ===";
    public static final boolean DEBUG = false;
}
