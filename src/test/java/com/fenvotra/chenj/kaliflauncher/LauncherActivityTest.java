/*
 * Robolectric tests of LauncherActivity itself: its state at start, the three tabs that drive the
 * main pager and the saved page index, mouse-wheel paging with its 300 ms limit, back handling,
 * starting the setup guide, and the four-digit factory codes typed on the remote. press and wheel
 * run the main looper after their events so the assertions see the handled state. type sends each
 * key to the activity and does not run the looper.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.fenvotra.chenj.kaliflauncher.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startShowsTheMediaPageUnderTheFocusedMediaTab() {
        LauncherActivity activity = TvBox.startLauncher();
        RadioButton media = activity.findViewById(R.id.media);
        ViewPager pager = activity.findViewById(R.id.launcher_fragment_viewpager);
        assertTrue(media.isFocused());
        assertTrue(media.isSelected());
        assertFalse(activity.findViewById(R.id.setting).isSelected());
        // Three pages, with the Setting tab moving to index 1 and the Apps tab to index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.media_ll).isShown());
        // The static itemWidth and itemHeight are set during start; under the default Robolectric
        // screen both come to 720.
        assertEquals(720, LauncherActivity.itemWidth);
        assertEquals(720, LauncherActivity.itemHeight);
    }

    @Test
    public void tabsMoveThePagerAndThePagerMarksItsTab() {
        LauncherActivity activity = TvBox.startLauncher();
        ViewPager pager = activity.findViewById(R.id.launcher_fragment_viewpager);
        View media = activity.findViewById(R.id.media);
        RadioButton setting = activity.findViewById(R.id.setting);
        View apps = activity.findViewById(R.id.apps);

        setting.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(setting.isChecked());
        assertTrue(setting.isSelected());
        assertFalse(media.isSelected());
        // The tab index is saved, and a later start can begin from a saved index, as the wheel
        // test sets up.
        assertEquals(1, SharedPrefUtil.getLauncherWhatFragment(activity));

        // Right from Media is not consumed here, and the pager stays on Setting.
        assertFalse(press(media, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, pager.getCurrentItem());
        press(setting, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(apps.isSelected());
        assertFalse(setting.isSelected());
        assertEquals(2, SharedPrefUtil.getLauncherWhatFragment(activity));
        assertTrue("Right on Apps is consumed", press(apps, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(2, pager.getCurrentItem());
        // Left moves one page back from each tab: from Apps to Setting, then from Setting to
        // Media.
        press(apps, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, pager.getCurrentItem());
        press(setting, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());
        assertTrue("Left on Media is consumed", press(media, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(media.isSelected());
        assertEquals(0, SharedPrefUtil.getLauncherWhatFragment(activity));
    }

    @Test
    public void wheelStepsThePagesAtMostOnceIn300Ms() throws InterruptedException {
        // Eleven apps plus the launcher make 12 entries, so there are two Apps sub-pages and
        // sub-page 1 exists.
        for (int i = 0; i < 11; i++) {
            TvBox.installApp("com.example.app" + i, Intent.CATEGORY_LAUNCHER);
        }
        // Indexes saved by an earlier run, left on the Apps page's second sub-page.
        SharedPrefUtil.setLauncherWhatFragment(RuntimeEnvironment.getApplication(), 2);
        SharedPrefUtil.setAppsWhatFragment(RuntimeEnvironment.getApplication(), 1);
        LauncherActivity activity = TvBox.startLauncher();
        ViewPager pager = activity.findViewById(R.id.launcher_fragment_viewpager);
        ViewPager appsPager = activity.findViewById(R.id.appsViewPager);

        // A scroll of −1 steps down: it moves the main pager forward a page, first to index 1 and
        // later to 2. A scroll of +1 steps back.
        wheel(activity, -1f);
        assertEquals(1, pager.getCurrentItem());
        wheel(activity, -1f);
        assertEquals("a second step within 300 ms is dropped", 1, pager.getCurrentItem());
        // Sleeps 301 ms, just past the 300 ms window, so the next wheel step is taken.
        Thread.sleep(301);
        wheel(activity, -1f);
        assertEquals(2, pager.getCurrentItem());
        Thread.sleep(301);
        wheel(activity, -1f);
        // On the Apps page a step down moves the Apps sub-pager from 0 to 1 instead of the main
        // pager.
        assertEquals("down on the Apps page moves its sub-pages", 1, appsPager.getCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        Thread.sleep(301);
        wheel(activity, 1f);
        assertEquals(0, appsPager.getCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        Thread.sleep(301);
        wheel(activity, 1f);
        assertEquals("up on apps sub-page 0 leaves the Apps page", 1, pager.getCurrentItem());
        Thread.sleep(301);
        wheel(activity, 1f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backNeverFinishesTheLauncher() {
        LauncherActivity activity = TvBox.startLauncher();
        // Both the down and the up event are sent, as a real back press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TvBox.idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setupGuideStartsUnlessItsPropertyIsFalse() {
        // With the property unset, the launcher starts the setup guide in a new task.
        Intent guide = shadowOf(TvBox.startLauncher()).getNextStartedActivity();
        assertEquals("net.henriqueof.setup.MainActivity", guide.getComponent().getClassName());
        assertEquals("net.henriqueof.setup", guide.getComponent().getPackageName());
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the property set to false before the next start, nothing is started.
        ShadowSystemProperties.override("persist.sys.guide", "false");
        assertNull(shadowOf(TvBox.startLauncher()).getNextStartedActivity());
    }

    @Test
    public void factoryCodesOnTheMediaTabStartTheTestApp() {
        LauncherActivity activity = TvBox.startLauncher();
        // Clears the guide start so that the next started activity checked is the test app.
        shadowOf(activity).clearNextStartedActivities();

        // Typing 1111 on the Media tab starts the test app with audio_type sine; 2222 below gives
        // music.
        type(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1);
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvotra.chenj.androidproducttesting.MainActivity", test.getComponent().getClassName());
        assertEquals("sine", test.getStringExtra("audio_type"));

        type(activity, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        assertEquals("music", shadowOf(activity).getNextStartedActivity().getStringExtra("audio_type"));
    }

    @Test
    public void upOrDownClearsAPartCodeAndAFifthDigitStartsANewOne() {
        LauncherActivity activity = TvBox.startLauncher();
        shadowOf(activity).clearNextStartedActivities();

        // 1 1 and then UP clears the partial code, so the 1 1 after it is only two digits long and
        // starts nothing.
        type(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1);
        // DOWN clears again, so 2 2 2 is a three-digit partial code and nothing starts.
        type(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The 3 completes 2223, which matches no code; the next three 2s then make a new
        // three-digit entry.
        type(activity, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        assertNull("2223 then 2 is the entry 2", shadowOf(activity).getNextStartedActivity());
        // This 2 completes 2222, which starts the test app with music.
        type(activity, KeyEvent.KEYCODE_2);
        assertEquals("music", shadowOf(activity).getNextStartedActivity().getStringExtra("audio_type"));
    }

    private static boolean press(View view, int keyCode) {
        // Returns whether the view consumed the down event; the up event is also sent so the key
        // is not left held down.
        boolean consumed = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TvBox.idle();
        return consumed;
    }

    /** Keys reach the focused view, as the box's remote sends them. */
    private static void type(LauncherActivity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /**
     * Builds a single-pointer ACTION_SCROLL from a mouse source with only AXIS_VSCROLL set, the
     * form a wheel notch takes.
     */
    private static void wheel(LauncherActivity activity, float scroll) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, scroll);
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0));
        TvBox.idle();
    }
}
