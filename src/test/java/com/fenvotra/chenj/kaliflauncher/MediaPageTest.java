/*
 * Robolectric tests of the Media page's app slots and of the DailogAddAppActivity picker that
 * fills them. Clicking an empty slot starts the picker for a result, and MENU on a filled slot
 * starts it with that slot's package passed along. The picker's result is handed back to the page
 * through receiveResult. After that the tests check the slot's saved package, label, icon and
 * background. openPicker, menu, select and choose act for the box's focus and remote keys, and
 * positionOf finds an app in the picker's list.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.activity.DailogAddAppActivity;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {

    /**
     * The extra under which the page passes the slot's current package to the picker.
     */
    private static final String PICKED_PACKAGE = "com.fenvotra.chenj.kaliflauncher.fragment.packagename";

    @Test
    public void emptySlotPicksAnAppThatTheFilledSlotThenLaunches() {
        // 12 apps plus the launcher make 13 entries. The picker shows six a page, so it needs
        // ceil(13 / 6) = 3 page numbers.
        for (int i = 10; i < 22; i++) {
            TvBox.installApp("com.example.app" + i, Intent.CATEGORY_LAUNCHER);
        }
        LauncherActivity activity = TvBox.openPage(R.id.media);
        activity.findViewById(R.id.media_rl_item2).performClick();
        // Started for a result; the request intent is kept so it can be paired with receiveResult
        // below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DailogAddAppActivity.class.getName(), request.getComponent().getClassName());

        DailogAddAppActivity picker = openPicker(request);
        GridView apps = picker.findViewById(R.id.gv_media_pop);
        LinearLayout pages = picker.findViewById(R.id.ll_media_pop_pointer);
        assertEquals("12 apps and the launcher", 13, apps.getAdapter().getCount());
        assertEquals(3, pages.getChildCount());
        assertTrue(pages.getChildAt(0).isEnabled());
        // Index 7 falls on the second page of six (indexes 6 to 11), so the second number lights.
        select(apps, 7);
        assertTrue(pages.getChildAt(1).isEnabled());
        assertFalse(pages.getChildAt(0).isEnabled());
        select(apps, positionOf(apps, "com.example.app17"));
        // OK on the selected app finishes the picker.
        choose(apps);
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 0, and the page acts on the result intent that
        // comes with it.
        assertEquals(0, shadowOf(picker).getResultCode());

        // Robolectric does not pass a result between activities by itself, so the picker's code
        // and intent are handed back here.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("com.example.app17", SharedPrefUtil.getMediaItem2App(activity));
        assertEquals("com.example.app17", ((TextView) activity.findViewById(R.id.media_tv_item2)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.media_iv_item2)).getDrawable());
        // A filled slot switches to the normal item background; an empty slot uses the add
        // background.
        assertBackground(activity, R.id.media_rl_item2, R.drawable.media_item_bg_selector);

        // Clicking the now filled slot launches its app in a new task instead of opening the
        // picker.
        activity.findViewById(R.id.media_rl_item2).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.app17", launched.getComponent().getPackageName());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void menuOnAFilledSlotTicksItsAppAndChoosingItAgainEmptiesTheSlot() {
        TvBox.installApp("com.example.one", Intent.CATEGORY_LAUNCHER);
        // The second app is declared only under the Leanback category.
        TvBox.installApp("com.example.two", Intent.CATEGORY_LEANBACK_LAUNCHER);
        // Slot 4 is filled in advance through the same preference the page reads when it opens.
        SharedPrefUtil.setMediaItem4App(RuntimeEnvironment.getApplication(), "com.example.two");
        LauncherActivity activity = TvBox.openPage(R.id.media);
        View slot = activity.findViewById(R.id.media_rl_item4);
        assertEquals("com.example.two", ((TextView) activity.findViewById(R.id.media_tv_item4)).getText().toString());

        slot.performClick();
        assertTrue("Leanback launch first", shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));
        shadowOf(activity).clearNextStartedActivities();
        menu(activity.findViewById(R.id.media_rl_item1));
        assertNull("MENU on an empty slot opens nothing", shadowOf(activity).getNextStartedActivityForResult());
        menu(slot);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The slot's package reaches the picker as this extra, which the picker uses to tick that
        // app and select it.
        assertEquals("com.example.two", request.getStringExtra(PICKED_PACKAGE));

        DailogAddAppActivity picker = openPicker(request);
        GridView apps = picker.findViewById(R.id.gv_media_pop);
        int ticked = positionOf(apps, "com.example.two");
        // The ticked app is the selected item, and its tick is visible; the cell checked next is
        // index 1 or 0, whichever is not the ticked one, and its tick is gone.
        assertEquals(ticked, apps.getSelectedItemPosition());
        assertEquals(View.VISIBLE, apps.getSelectedView().findViewById(R.id.media_item_select).getVisibility());
        assertEquals(View.GONE, apps.getChildAt(ticked == 0 ? 1 : 0).findViewById(R.id.media_item_select).getVisibility());
        // Choosing the ticked app again empties the slot.
        choose(apps);

        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // An empty slot is saved as an empty string.
        assertEquals("", SharedPrefUtil.getMediaItem4App(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.media_tv_item4)).getText().toString());
        assertNull(((android.widget.ImageView) activity.findViewById(R.id.media_iv_item4)).getDrawable());
        assertBackground(activity, R.id.media_rl_item4, R.drawable.media_item_bg_add_selector);
    }

    @Test
    public void slotsOfAppsNoLongerInstalledAreEmptied() {
        TvBox.installApp("com.example.kept", Intent.CATEGORY_LAUNCHER);
        TvBox.installApp("com.example.removed", Intent.CATEGORY_LAUNCHER);
        SharedPrefUtil.setMediaItem1App(RuntimeEnvironment.getApplication(), "com.example.gone");
        SharedPrefUtil.setMediaItem3App(RuntimeEnvironment.getApplication(), "com.example.removed");
        SharedPrefUtil.setMediaItem5App(RuntimeEnvironment.getApplication(), "com.example.kept");
        LauncherActivity activity = TvBox.openPage(R.id.media);
        // Slot 1 names a package that was never installed and is emptied at start. Slot 3's app is
        // still installed at that point, so it stays until the removal broadcast.
        assertEquals("", SharedPrefUtil.getMediaItem1App(activity));
        assertBackground(activity, R.id.media_rl_item1, R.drawable.media_item_bg_add_selector);
        assertEquals("com.example.removed", SharedPrefUtil.getMediaItem3App(activity));

        // The package is removed first so that the rescan after ACTION_PACKAGE_REMOVED no longer
        // finds it.
        TvBox.removeApp("com.example.removed");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
        TvBox.idle();
        assertEquals("", SharedPrefUtil.getMediaItem3App(activity));
        assertNull(((android.widget.ImageView) activity.findViewById(R.id.media_iv_item3)).getDrawable());
        // Slots whose apps are still installed keep their package and label.
        assertEquals("com.example.kept", SharedPrefUtil.getMediaItem5App(activity));
        assertEquals("com.example.kept", ((TextView) activity.findViewById(R.id.media_tv_item5)).getText().toString());
    }

    @Test
    public void pickerPastSixPagesRelabelsTheSixthNumber() {
        // 36 apps plus the launcher make 37 entries: ceil(37 / 6) = 7 pages, one more than the six
        // page numbers.
        for (int i = 10; i < 46; i++) {
            TvBox.installApp("com.example.app" + i, Intent.CATEGORY_LAUNCHER);
        }
        DailogAddAppActivity picker = openPicker(new Intent());
        GridView apps = picker.findViewById(R.id.gv_media_pop);
        LinearLayout pages = picker.findViewById(R.id.ll_media_pop_pointer);
        assertEquals(37, apps.getAdapter().getCount());
        assertEquals(6, pages.getChildCount());
        // Selects indexes 6, 12, and so on up to 36, the first item of pages 2 to 7, one page at a
        // time.
        for (int page = 1; page <= 6; page++) {
            select(apps, page * 6);
        }
        // On page 7 the sixth number stays lit and its label becomes 7.
        assertTrue(pages.getChildAt(5).isEnabled());
        assertFalse(pages.getChildAt(4).isEnabled());
        assertEquals("7", ((TextView) pages.getChildAt(5)).getText().toString());
        // Index 30 is on page 6 (30 / 6 = 5, counting from zero), so the sixth number reads 6
        // again.
        select(apps, 30);
        assertEquals("6", ((TextView) pages.getChildAt(5)).getText().toString());
        // Index 24 is on page 5 (24 / 6 = 4), so the lit number moves to the fifth.
        select(apps, 24);
        assertTrue(pages.getChildAt(4).isEnabled());
        assertFalse(pages.getChildAt(5).isEnabled());
    }


    /** The picker's window is shown and gets the focus, as the box gives it. */
    private static DailogAddAppActivity openPicker(Intent request) {
        // setup takes the picker through create, start and resume; the window focus change is sent
        // afterwards, as on the box.
        DailogAddAppActivity picker = Robolectric.buildActivity(DailogAddAppActivity.class, request).setup().windowFocusChanged(true).get();
        TvBox.idle();
        return picker;
    }

    /** MENU on the remote while the slot has focus. */
    private static void menu(View slot) {
        // Focus comes first, so the key reaches the slot as the remote's key would.
        slot.requestFocus();
        slot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        slot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    /**
     * Searches the adapter rather than the laid-out cells, so an app on a later page is found too.
     */
    private static int positionOf(GridView apps, String packageName) {
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (packageName.equals(((AppInfoBean) apps.getAdapter().getItem(i)).getPackageName())) {
                return i;
            }
        }
        throw new AssertionError(packageName + " not offered");
    }

    private static void select(GridView apps, int position) {
        // The idle after setSelection lets the picker update its page numbers from the new
        // selection.
        apps.setSelection(position);
        TvBox.idle();
    }

    /** The remote's OK key on the selected app. */
    private static void choose(GridView apps) {
        // DPAD_CENTER down and up on the grid acts on its selected item.
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        TvBox.idle();
    }

    private static void assertBackground(LauncherActivity activity, int slotId, int drawableId) {
        // Compares the resource id the background was created from, since the drawable objects
        // themselves cannot be matched to an id.
        assertEquals(drawableId, shadowOf(activity.findViewById(slotId).getBackground()).getCreatedFromResId());
    }
}
