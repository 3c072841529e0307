/*
 * Sets up Robolectric as the TV box for the launcher tests. startLauncher and openPage build and
 * drive LauncherActivity, idle drains the main looper, and the install and remove helpers change
 * the shadow package manager the launcher reads.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric made to stand in for the TV box: no touch screen, apps installed on it, the launcher
 * started as the home intent starts it.
 */
final class TvBox {

    static LauncherActivity startLauncher() {
        // The TV box has no touch screen, so its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Passing the home intent starts the launcher as the home key would; setup runs create,
        // start and resume and makes the activity visible, and idle then runs whatever those steps
        // posted.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        idle();
        return activity;
    }

    /** Starts the launcher, drops the setup guide's start and clicks the given tab. */
    static LauncherActivity openPage(int tabId) {
        LauncherActivity activity = startLauncher();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(tabId).performClick();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app whose activity pkg.Main answers MAIN with the given launcher category. */
    static void installApp(String pkg, String category) {
        // The package goes in first with no flags, so the activity and its filter belong to a user
        // app.
        installPackage(pkg, 0);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Installs a package with the given ApplicationInfo flags and no activity. */
    static void installPackage(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Passing FLAG_SYSTEM here makes a system app, which the uninstall list leaves out.
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void removeApp(String pkg) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Removes the pkg.Main activity that installApp registers, then the package itself.
        packageManager.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        packageManager.removePackage(pkg);
    }
}
