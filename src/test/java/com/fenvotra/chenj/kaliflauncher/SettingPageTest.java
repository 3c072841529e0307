/*
 * Drives the launcher's settings page through Robolectric: TvBox opens the page, each tile is
 * clicked, and the next started intent is checked for its action and component. One test makes
 * activity lookup strict, so a click whose target cannot be resolved must start nothing and leave
 * the launcher running. Another follows the uninstall tile into UninstallApp, then to a delete
 * request for the chosen app, then to the list being rebuilt once the package is gone.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.GridView;

import com.fenvotra.chenj.kaliflauncher.activity.UninstallApp;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

    @Test
    public void systemTilesStartTheirSettingsScreens() {
        LauncherActivity activity = TvBox.openPage(R.id.setting);
        // Each row holds the tile's view id, then the package and class its click must start; the
        // id is boxed, hence the Integer cast below.
        Object[][] tiles = {
                {R.id.advanced_setup, "com.android.settings", "com.android.settings.Settings"},
                {R.id.display, "com.android.tv.settings", "com.android.tv.settings.device.display.outputmode.OutputmodeActivity"},
                {R.id.update, "com.droidlogic.otaupgrade", "com.droidlogic.otaupgrade.MainActivity"},
                {R.id.factory_default, "com.android.tv.settings", "com.android.tv.settings.device.StorageResetActivity"},
                {R.id.language, "com.android.tv.settings", "com.android.tv.settings.system.LanguageActivity"},
                {R.id.time, "com.android.tv.settings", "com.android.tv.settings.system.DateTimeActivity"},
                {R.id.system_info, "com.android.tv.settings", "com.android.tv.settings.about.AboutActivity"}};
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the start caused
            // by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(tile[1], started.getComponent().getPackageName());
            assertEquals(tile[2], started.getComponent().getClassName());
        }

        activity.findViewById(R.id.time).requestFocus();
        // Advancing the main looper 400 ms lets the focus animation finish; the focused tile is
        // expected at 1.12 scale, within 0.001.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1.12f, activity.findViewById(R.id.time).getScaleX(), 0.001f);
    }

    @Test
    public void aMissingSettingsScreenIsOnlyLogged() {
        LauncherActivity activity = TvBox.openPage(R.id.setting);
        // With checkActivities on, starting an intent that no installed activity answers throws,
        // and no settings package is installed here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.update).performClick();
        // Nothing is recorded as started and the launcher does not finish, so the failed start is
        // absorbed inside the launcher.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uninstallTileListsUserAppsAndAsksToDeleteTheChosenOne() {
        // Flags 0 give a user app and FLAG_SYSTEM a system app; neither has an activity.
        TvBox.installPackage("com.example.user", 0);
        TvBox.installPackage("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        LauncherActivity activity = TvBox.openPage(R.id.setting);
        activity.findViewById(R.id.uninstall_app).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(UninstallApp.class.getName(), uninstall.getComponent().getClassName());

        // The launcher's intent is replayed into a real UninstallApp taken through create, start
        // and resume, so its list is filled.
        ActivityController<UninstallApp> controller = Robolectric.buildActivity(UninstallApp.class, uninstall).setup();
        GridView list = controller.get().findViewById(R.id.gv_uninstall_app);
        List<String> listed = listed(list);
        assertTrue(listed.contains("com.example.user"));
        assertFalse("system apps are not offered", listed.contains("com.example.system"));

        int position = listed.indexOf("com.example.user");
        list.performItemClick(list.getChildAt(position), position, position);
        Intent delete = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.user", delete.getDataString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.user");
        // Pausing and resuming the same activity must reload the list from the package manager.
        controller.pause().resume();
        assertFalse("the list is read again on return", listed(list).contains("com.example.user"));
    }



    /**
     * Reads package names through the adapter, not the child views, so rows that are not laid out
     * are included and the order matches item positions.
     */
    private static List<String> listed(GridView list) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((AppInfoBean) list.getAdapter().getItem(i)).getPackageName());
        }
        return packages;
    }
}
