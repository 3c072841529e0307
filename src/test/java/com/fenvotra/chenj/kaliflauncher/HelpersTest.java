/*
 * Robolectric tests of the launcher's helper code. They cover the activity's file writer and
 * reader, ReflectUtil's method lookup, private-value setter and system properties, LogUtil staying
 * quiet, and how GetAppsListUtil's three lists differ. Switch is the target for the reflective
 * setter. The packages helper turns a bean list into its package names so that membership is easy
 * to check.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.GetAppsListUtil;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.utils.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void helpersWorkAsWritten() throws Exception {
        LauncherActivity activity = TvBox.startLauncher();
        File file = File.createTempFile("led", null);
        file.deleteOnExit();
        activity.sysFileWriter(file.getPath(), "on");
        // The second write replaces the first rather than appending to it, so the read returns
        // only off.
        activity.sysFileWriter(file.getPath(), "off");
        assertEquals("off", activity.sysFileReader(file.getPath()));
        // A path under a regular file cannot exist; the reader returns an empty string for it
        // instead of throwing.
        assertEquals("", activity.sysFileReader(new File(file, "missing").getPath()));

        assertTrue(ReflectUtil.checkMethodInClass(LauncherActivity.class.getName(), "sysFileWriter"));
        // finish is declared only on a superclass, and the lookup counts only methods that
        // LauncherActivity declares itself.
        assertFalse("inherited methods do not count", ReflectUtil.checkMethodInClass(LauncherActivity.class.getName(), "finish"));
        // An unknown class gives false, not an exception.
        assertFalse(ReflectUtil.checkMethodInClass("no.such.Class", "run"));
        // Reset first, because value is static and could still hold a value set earlier in the
        // same JVM.
        Switch.value = null;
        // The assertion below shows that the reflective call reached Switch.set with true.
        ReflectUtil.setPrivateValue(Switch.class.getName(), "set", true);
        assertEquals(Boolean.TRUE, Switch.value);
        // persist.sys.guide is the same property that decides whether the setup guide starts.
        ReflectUtil.setSystemProperty("persist.sys.guide", "false");
        assertEquals("false", ReflectUtil.getSystemProperty("persist.sys.guide"));

        ShadowLog.clear();
        LogUtil.i("tag", "message");
        LogUtil.d("message");
        assertTrue("quiet unless LauncherConfig.DEBUG", ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void appListsTellUserLaunchableAndAllAppsApart() {
        TvBox.installApp("com.example.launchable", Intent.CATEGORY_LAUNCHER);
        // A FLAG_SYSTEM package with no launcher entry appears only in the full list.
        TvBox.installPackage("com.example.service", ApplicationInfo.FLAG_SYSTEM);

        List<String> all = packages(GetAppsListUtil.getAppList(RuntimeEnvironment.getApplication()));
        List<String> launchable = packages(GetAppsListUtil.getShareAppList(RuntimeEnvironment.getApplication()));
        // getUserAppList leaves out the system package but keeps the launchable user app.
        List<String> user = packages(GetAppsListUtil.getUserAppList(RuntimeEnvironment.getApplication()));
        assertTrue(all.contains("com.example.service"));
        assertTrue(all.contains("com.example.launchable"));
        assertFalse(launchable.contains("com.example.service"));
        assertTrue(launchable.contains("com.example.launchable"));
        assertFalse(user.contains("com.example.service"));
        assertTrue(user.contains("com.example.launchable"));
    }

    public static class Switch {
        /**
         * Static, so the test can read what the reflective call set without holding the instance
         * it used.
         */
        static Boolean value;

        public void set(Boolean on) {
            value = on;
        }
    }

    private static List<String> packages(ArrayList<AppInfoBean> apps) {
        List<String> packages = new ArrayList<>();
        for (AppInfoBean app : apps) {
            packages.add(app.getPackageName());
        }
        return packages;
    }
}
