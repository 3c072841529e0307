/*
 * Robolectric tests of the launcher's Apps page. They cover how installed apps are split into
 * ten-app grid pages with one dot per page, what a cell click starts, scaling on focus, the
 * sub-page broadcast and the reload after an install. TvBox installs packages and opens pages. The
 * grid, cell and shownPackages helpers walk the sub-pages by showing each one in turn, because a
 * page's grid loads its apps only when it is shown.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvotra.chenj.kaliflauncher.adapter.AppsGridAdapter;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.weight.AppsGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    @Test
    public void appsPageShowsTheAppsTenAPageAndLaunchesThem() {
        // Installs 21 apps (10 to 30). With the TV app and the launcher itself that makes 23
        // entries, and at ten a page that is three pages.
        for (int i = 10; i < 31; i++) {
            TvBox.installApp("com.example.app" + i, Intent.CATEGORY_LAUNCHER);
        }
        TvBox.installApp("com.example.tv", Intent.CATEGORY_LEANBACK_LAUNCHER);
        LauncherActivity activity = TvBox.openPage(R.id.apps);
        ViewPager appsPager = activity.findViewById(R.id.appsViewPager);
        LinearLayout dots = activity.findViewById(R.id.apps_point_ll);

        // ceil(23 / 10) = 3 pager pages, with one indicator dot for each.
        assertEquals(3, appsPager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The enabled dot marks the current sub-page, here the first.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        assertEquals(10, grid(appsPager, 1).getChildCount());
        // shownPackages skips beans with no package, so the blank cells that pad the last page are
        // not counted.
        assertEquals("22 apps and the launcher itself", 23, shownPackages(appsPager).size());

        // The TV app is declared only under CATEGORY_LEANBACK_LAUNCHER. It is still listed, and it
        // is launched with that category.
        View tvCell = cell(appsPager, "com.example.tv");
        tvCell.findViewById(R.id.ll_app).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.tv", started.getComponent().getPackageName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));
        cell(appsPager, "com.example.app10").findViewById(R.id.ll_app).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.app10", started.getComponent().getPackageName());
        // Launches from the grid set FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Index 2 is the third page; moving the pager directly checks that the dots follow the
        // pager and not only clicks.
        appsPager.setCurrentItem(2);
        TvBox.idle();
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // Page 3 shows entries 21 to 23 first, then blank beans that pad it to ten cells, so its
        // tenth cell is blank.
        AppsGridView last = grid(appsPager, 3);
        assertEquals(10, last.getChildCount());
        last.getChildAt(9).findViewById(R.id.ll_app).performClick();
        assertNull("a blank cell starts nothing", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void focusedAppScalesUpAndUpFromTheTopRowGoesToTheAppsTab() {
        // With no installs the page still lists the launcher itself, so the first grid has a cell
        // 0.
        LauncherActivity activity = TvBox.openPage(R.id.apps);
        View app = grid(activity.findViewById(R.id.appsViewPager), 1).getChildAt(0).findViewById(R.id.ll_app);
        app.requestFocus();
        // Moving the main looper on by 400 ms gives the focus animation time to reach its 1.1
        // scale.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(1.1f, app.getScaleX(), 0.001f);
        // DPAD_UP on a top-row cell makes the focus search lead to the Apps tab above the pager.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(activity.findViewById(R.id.apps), app.focusSearch(View.FOCUS_UP));
    }

    @Test
    public void appsBroadcastMovesOneSubPageAndStopsAtTheEnds() {
        // Ten apps plus the launcher make 11 entries: two sub-pages, the second one padded.
        for (int i = 0; i < 10; i++) {
            TvBox.installApp("com.example.app" + i, Intent.CATEGORY_LAUNCHER);
        }
        // A launcher closed on the Apps page no longer takes the broadcast.
        ActivityController<LauncherActivity> closed = Robolectric.buildActivity(LauncherActivity.class).setup();
        closed.get().findViewById(R.id.apps).performClick();
        TvBox.idle();
        // The launcher is taken through pause, stop and destroy before the live one opens, so only
        // the live launcher is left to answer the broadcasts below.
        closed.pause().stop().destroy();
        LauncherActivity activity = TvBox.openPage(R.id.apps);
        ViewPager appsPager = activity.findViewById(R.id.appsViewPager);
        assertEquals("ten apps and the launcher make two pages, the last padded", 2, appsPager.getAdapter().getCount());
        assertEquals(11, shownPackages(appsPager).size());
        // Each move is paired with the sub-page expected after it. Up from 0 stays at 0, down from
        // 0 goes to 1, down from 1 stays at 1 because it is the last page, up from 1 goes to 0,
        // and up again stays at 0.
        String[] moves = {"up", "down", "down", "up", "up"};
        int[] pages = {0, 1, 1, 0, 0};
        for (int i = 0; i < moves.length; i++) {
            // Sent through LocalBroadcastManager, so only receivers registered with it in this
            // process get it; the action extra carries up or down.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.setAppsFragment").putExtra("action", moves[i]));
            TvBox.idle();
            assertEquals(moves[i] + " #" + i, pages[i], appsPager.getCurrentItem());
        }
    }

    @Test
    public void gridAdapterShowsTenAPageAndTheRestOnTheLastPage() {
        List<AppInfoBean> apps = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            apps.add(new AppInfoBean());
        }
        // Page 2 of 23 entries is full: items 10 to 19, count 10.
        assertEquals(10, new AppsGridAdapter(RuntimeEnvironment.getApplication(), apps, 2).getCount());
        // Page 3 gets the 23 − 20 = 3 items that are left; the adapter adds no padding of its own.
        assertEquals(3, new AppsGridAdapter(RuntimeEnvironment.getApplication(), apps, 3).getCount());
        // Item ids are indexes into the whole list: position 2 on page 3 is (3 − 1) × 10 + 2 = 22.
        // The grid helper relies on this rule to find a page.
        assertEquals(22, new AppsGridAdapter(RuntimeEnvironment.getApplication(), apps, 3).getItemId(2));
        // Cutting the list down to 20 entries still leaves page 2 exactly full.
        apps.subList(20, 23).clear();
        assertEquals(10, new AppsGridAdapter(RuntimeEnvironment.getApplication(), apps, 2).getCount());
    }

    @Test
    public void anInstalledAppShowsOnTheAppsPageAfterItsBroadcast() {
        LauncherActivity activity = TvBox.openPage(R.id.apps);
        // The app is installed after the page is already open, so only the ACTION_PACKAGE_ADDED
        // broadcast below can bring it into the list.
        TvBox.installApp("com.example.installed", Intent.CATEGORY_LAUNCHER);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.installed")));
        TvBox.idle();
        ViewPager pager = activity.findViewById(R.id.launcher_fragment_viewpager);
        // After the broadcast the main pager is on index 2, the Apps page, and its tab has focus.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.apps).isFocused());
        assertTrue(shownPackages(activity.findViewById(R.id.appsViewPager)).contains("com.example.installed"));
    }


    /** Shows the 1-based apps page (a page loads its apps when shown) and returns its grid. */
    private static AppsGridView grid(ViewPager appsPager, int page) {
        // Pages are 1-based here but 0-based in the pager.
        appsPager.setCurrentItem(page - 1);
        TvBox.idle();
        // The pager can hold more than one page grid at a time, so the right grid is picked by its
        // first item id, (page − 1) × 10; for page 3 that is 20.
        for (int i = 0; i < appsPager.getChildCount(); i++) {
            AppsGridView grid = (AppsGridView) appsPager.getChildAt(i);
            // A grid that has not loaded yet has no adapter and is skipped.
            if (grid.getAdapter() != null && grid.getAdapter().getItemId(0) == (page - 1) * 10) {
                return grid;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static View cell(ViewPager appsPager, String packageName) {
        // Walks the pages in order and returns the first cell that shows the package. The pager is
        // left on the page where that cell was found.
        for (int page = 1; page <= appsPager.getAdapter().getCount(); page++) {
            AppsGridView grid = grid(appsPager, page);
            // Only laid-out cells are checked (getChildCount), which on a ten-cell grid is every
            // item.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (packageName.equals(((AppInfoBean) grid.getAdapter().getItem(i)).getPackageName())) {
                    return grid.getChildAt(i);
                }
            }
        }
        throw new AssertionError(packageName + " not shown");
    }

    private static List<String> shownPackages(ViewPager appsPager) {
        List<String> packages = new ArrayList<>();
        for (int page = 1; page <= appsPager.getAdapter().getCount(); page++) {
            AppsGridView grid = grid(appsPager, page);
            // Counts through the adapter rather than the child views, so items are read whether or
            // not a cell was laid out for them.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                String packageName = ((AppInfoBean) grid.getAdapter().getItem(i)).getPackageName();
                if (packageName != null) {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }
}
