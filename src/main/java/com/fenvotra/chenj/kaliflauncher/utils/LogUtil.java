/*
 * Wraps Log.i and Log.d behind LauncherConfig.DEBUG. The one-argument forms pass
 * LauncherConfig.TAG to the two-argument ones, so the single check in each of those covers every
 * call.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import android.util.Log;

import com.fenvotra.chenj.kaliflauncher.config.LauncherConfig;

/**
 * Logs through android.util.Log only when LauncherConfig.DEBUG is on. The one-argument forms log
 * under LauncherConfig.TAG.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        // With DEBUG off nothing reaches the log, which HelpersTest checks through ShadowLog.
        if (LauncherConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LauncherConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(LauncherConfig.TAG, msg);
    }

    public static void d(String msg) {
        d(LauncherConfig.TAG, msg);
    }
}
