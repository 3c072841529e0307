/*
 * Checks that when no mount listing can be read, no mount text is reported, neither USB nor SD
 * counts as mounted, and the launcher shows both status icons as disconnected.
 */
package com.fenvotra.chenj.kaliflauncher;

import com.fenvotra.chenj.kaliflauncher.utils.DeviceStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Run by failsafe with no mount command on the PATH (pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class MountMissingIT {

    @Test
    public void withoutMountNoDeviceCountsAsMounted() {
        assertNull(DeviceStateUtil.getMountMsg());
        assertFalse(DeviceStateUtil.usbIsMount());
        assertFalse(DeviceStateUtil.exSDIsMount());
        LauncherActivity activity = TvBox.startLauncher();
        // assertIcon compares resource entry names, so these pass only if the launcher chose the
        // disconnect images itself.
        StatusIconsTest.assertIcon(activity, R.id.usb, R.mipmap.img_usb_disconnect);
        StatusIconsTest.assertIcon(activity, R.id.sd, R.mipmap.img_sd_disconnect);
    }
}
