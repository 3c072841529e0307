package com.fenvotra.chenj.kaliflauncher;

import com.fenvotra.chenj.kaliflauncher.utils.DeviceStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Run by failsafe with no mount command on the PATH (pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class MountMissingIT {

    @Test
    public void withoutMountNoDeviceCountsAsMounted() {
        assertNull(DeviceStateUtil.getMountMsg());
        assertFalse(DeviceStateUtil.usbIsMount());
        assertFalse(DeviceStateUtil.exSDIsMount());
        LauncherActivity activity = TvBox.startLauncher();
        assertEquals(R.mipmap.img_usb_disconnect, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.usb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.img_sd_disconnect, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.sd)).getDrawable()).getCreatedFromResId());
    }
}
