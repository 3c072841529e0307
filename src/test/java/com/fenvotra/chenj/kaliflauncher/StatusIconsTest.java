/*
 * Tests how the launcher's status icons and network LED follow connectivity and mount state. Links
 * are set through the shadow ConnectivityManager and WifiManager, and mounts by writing lines to
 * MOUNT_LINES. Each change is delivered as its broadcast, followed by draining the main looper.
 * MOUNT_LINES is shared on disk, so it is deleted after every test. LedLauncher records LED
 * writes, and assertIcon is shared with other test classes.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvotra.chenj.kaliflauncher.utils.DeviceStateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusIconsTest {

    /** Read by the tests' mount command (src/test/mount-bin/mount). */
    private static final File MOUNT_LINES = new File("target/mount.txt");

    @After
    public void removeMountLines() {
        // Deleting the file keeps one test's mount lines from reaching the next.
        MOUNT_LINES.delete();
    }

    @Test
    public void iconsFollowTheLinksAndTheMountedDevices() throws IOException {
        setLinks(true, false);
        mount("/dev/block/mmcblk1p1 /mnt/sd vfat rw");
        LauncherActivity activity = TvBox.startLauncher();
        assertIcon(activity, R.id.extener, R.mipmap.img_extener_connect);
        assertIcon(activity, R.id.wifi, R.mipmap.img_wifi_disconnect);
        assertIcon(activity, R.id.usb, R.mipmap.img_usb_disconnect);
        assertIcon(activity, R.id.sd, R.mipmap.img_sd_connect);

        setLinks(false, true);
        connectivityChange(activity);
        assertIcon(activity, R.id.extener, R.mipmap.img_extener_disconnect);
        assertIcon(activity, R.id.wifi, R.mipmap.img_wifi_connect);

        mount("/dev/block/sda1 /mnt/usb vfat rw");
        // The media broadcast, not the file write, makes the launcher re-read the mounts; the
        // listing now holds only the USB line, so SD goes off.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb")));
        TvBox.idle();
        assertIcon(activity, R.id.usb, R.mipmap.img_usb_connect);
        assertIcon(activity, R.id.sd, R.mipmap.img_sd_disconnect);

        setLinks(true, false);
        connectivityChange(activity);
        assertIcon(activity, R.id.extener, R.mipmap.img_extener_connect);
        assertIcon(activity, R.id.wifi, R.mipmap.img_wifi_disconnect);
    }

    @Test
    public void mountLinesNeedADevicePrefixAndMoreThanThreeFields() throws IOException {
        // Each mount call replaces the whole listing; a vold public entry ending 8,1 counts as USB
        // only, and one ending 179,65 as SD only.
        mount("/dev/block/vold/public:8,1 /mnt/media_rw/A vfat rw");
        assertTrue(DeviceStateUtil.usbIsMount());
        assertFalse(DeviceStateUtil.exSDIsMount());
        mount("/dev/block/vold/public:179,65 /mnt/media_rw/B vfat rw");
        assertTrue(DeviceStateUtil.exSDIsMount());
        assertFalse(DeviceStateUtil.usbIsMount());
        // A line that is not a block device does not stop a later SD line from counting.
        mount("tmpfs /mnt tmpfs rw", "/dev/block/mmcblk1p1 /mnt/sd vfat rw");
        assertTrue(DeviceStateUtil.exSDIsMount());
        // Three-field block-device lines, and a four-field line whose device lacks the /dev/block
        // prefix, count as nothing.
        mount("/dev/block/sda1 /mnt/usb vfat", "/dev/block/mmcblk1p1 /mnt/sd vfat", "/dev/sda1 /mnt/usb vfat rw");
        assertFalse(DeviceStateUtil.usbIsMount());
        assertFalse(DeviceStateUtil.exSDIsMount());
    }

    @Test
    public void wifiSignalBandsPickTheIconUntilWifiGoesDown() throws InterruptedException {
        setLinks(false, true);
        LauncherActivity activity = TvBox.startLauncher();
        // RSSI and icon pairs at each boundary: 0 to -50 is full, -51 to -70 is connect3, -71 to
        // -80 is connect2, -81 to -100 is connect1, and below -100 or above 0 is disconnected.
        int[][] rssiToIcon = {
                {0, R.mipmap.img_wifi_connect}, {-51, R.mipmap.img_wifi_connect3},
                {-50, R.mipmap.img_wifi_connect}, {-71, R.mipmap.img_wifi_connect2},
                {-70, R.mipmap.img_wifi_connect3}, {-81, R.mipmap.img_wifi_connect1},
                {-80, R.mipmap.img_wifi_connect2}, {-101, R.mipmap.img_wifi_disconnect},
                {-100, R.mipmap.img_wifi_connect1}, {1, R.mipmap.img_wifi_disconnect}};
        for (int[] band : rssiToIcon) {
            setRssi(band[0]);
            connectivityChange(activity);
            awaitSample();
            assertIcon(activity, R.id.wifi, band[1]);
        }

        setLinks(false, false);
        setRssi(-40);
        connectivityChange(activity);
        // Sleeping past the 1 s sampling delay and still finding the looper idle shows that no
        // sample was scheduled once both links were down.
        Thread.sleep(1500);
        assertTrue("no sample once Wi-Fi is down", shadowOf(Looper.getMainLooper()).isIdle());
        assertIcon(activity, R.id.wifi, R.mipmap.img_wifi_disconnect);
    }

    @Test
    public void ledIsOnWhileEitherLinkIsUp() {
        setLinks(false, false);
        ActivityController<LedLauncher> controller = Robolectric.buildActivity(LedLauncher.class).setup();
        LedLauncher activity = controller.get();
        assertTrue("start writes no LED", activity.led.isEmpty());

        // Each step clears the record and sends one broadcast, so exactly one write is expected:
        // on while Ethernet, Wi-Fi or both are up, and off once both are down.
        String[] expected = {"on", "on", "on", "off"};
        boolean[][] links = {{true, false}, {true, true}, {false, true}, {false, false}};
        for (int i = 0; i < links.length; i++) {
            setLinks(links[i][0], links[i][1]);
            activity.led.clear();
            connectivityChange(activity);
            assertEquals(Collections.singletonList(expected[i]), activity.led);
        }

        setLinks(true, false);
        activity.led.clear();
        // A stop and restart writes the LED again from the current links, with no broadcast; with
        // Ethernet up, that is a single on.
        controller.pause().stop().restart().start().resume();
        assertEquals(Collections.singletonList("on"), activity.led);
        setLinks(false, false);
        controller.pause().stop().restart().start().resume();
        // The record is not cleared before this cycle, so only its last entry is checked.
        assertEquals("off", activity.led.get(activity.led.size() - 1));
    }

    /** Records what the launcher writes to the LED, then writes it as the launcher does. */
    public static class LedLauncher extends LauncherActivity {
        final List<String> led = new ArrayList<>();

        @Override
        public void sysFileWriter(String dir, String word) {
            // Only writes to the launcher's ledSysNet path are recorded; the super call keeps the
            // launcher's real write.
            if (dir.equals(ledSysNet)) {
                led.add(word);
            }
            super.sysFileWriter(dir, word);
        }
    }

    private static void connectivityChange(LauncherActivity activity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so idling it makes the handling finish before the
        // caller asserts.
        TvBox.idle();
    }

    private static void mount(String... lines) throws IOException {
        // The file is overwritten on each call, so the listing holds only the latest call's lines.
        Files.write(MOUNT_LINES.toPath(), String.join("\n", lines).getBytes());
    }

    private static void setLinks(boolean ethernet, boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, link(ethernet, ConnectivityManager.TYPE_ETHERNET));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, link(wifi, ConnectivityManager.TYPE_WIFI));
    }

    private static NetworkInfo link(boolean up, int type) {
        // An up link is CONNECTED in both detailed and coarse state, and a down link DISCONNECTED;
        // the 0 subtype and true availability stay fixed.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static void setRssi(int rssi) {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(new WifiInfo.Builder().setRssi(rssi).build());
    }

    /** Waits for the signal sampler's first message (it samples 1 s after Wi-Fi comes up), then runs it. */
    private static void awaitSample() throws InterruptedException {
        // Polls every 20 ms for at most 150 rounds, about 3 s, while the main looper is idle, then
        // runs whatever arrived; if nothing came, the icon assertion that follows fails.
        for (int i = 0; i < 150 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        TvBox.idle();
    }

    static void assertIcon(LauncherActivity activity, int viewId, int iconId) {
        ImageView view = activity.findViewById(viewId);
        // Compares the entry names of the expected image and of the resource the ImageView's
        // drawable was created from, so a failure names both images.
        assertEquals(activity.getResources().getResourceEntryName(iconId),
                activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId()));
    }
}
