/*
 * Reports device state: Wi-Fi and Ethernet connection through ConnectivityManager, whether
 * Bluetooth is on, whether USB or SD storage is mounted, and the kernel release string. The two
 * mount checks share getMountMsg, which runs the mount command and returns its output lines. Each
 * check then scans those lines for a device path prefix in the first field. getKernelVersion reads
 * the first line of /proc/version, pulls out the release with a regex and cuts it at the first
 * underscore.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceStateUtil {

    public static boolean wifiIsConnected(Context ctx)
    {
        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo, as when the device has no network of this type, counts as not
        // connected.
        NetworkInfo netInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    public static boolean ethIsConnected(Context ctx)
    {
        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same test as wifiIsConnected, for the Ethernet network type.
        NetworkInfo netInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    public static boolean btIsEnabled()
    {
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null)
            return bluetoothAdapter.isEnabled();
        else
            return false;
    }

    public static boolean usbIsMount()
    {
        boolean isMount = false;
        String[] split_sd;
        // A null list means running mount failed; the loop is skipped and false is returned.
        ArrayList<String> mountMsgList = getMountMsg();
        if(mountMsgList != null) {
            for (String st : mountMsgList) {
                split_sd = st.split(" ");
                // Lines are split on single spaces and need at least four fields. Only the first
                // field, the source device, is tested against the prefixes.
                if (split_sd.length > 3) {
                    if (split_sd[0].startsWith("/dev/block/vold/public:8") || split_sd[0].startsWith("/dev/block/sd")) {
                        isMount = true;
                        break;
                    }
                }
            }
        }
        return isMount;
    }

    public static boolean exSDIsMount()
    {
        boolean isMount = false;
        String[] split_sd;
        ArrayList<String> mountMsgList = getMountMsg();
        if(mountMsgList != null) {
            for (String st : mountMsgList) {
                split_sd = st.split(" ");
                if (split_sd.length > 3) {
                    // Same scan as usbIsMount with different device prefixes; the first matching
                    // line ends the loop.
                    if (split_sd[0].startsWith("/dev/block/vold/public:179") || split_sd[0].startsWith("/dev/block/mmcblk")) {
                        isMount = true;
                        break;
                    }
                }
            }
        }
        return isMount;
    }

    public static ArrayList<String> getMountMsg() {
        ArrayList<String> strlist = new ArrayList<String>();
        try {
            // Output is read to end of stream before destroy is called, so every line is
            // collected. Any exception, such as mount not being runnable, returns null instead of
            // a list.
            Process pro = Runtime.getRuntime().exec("mount");
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(pro.getInputStream()));
            String arg;
            while ((arg = br.readLine()) != null) {
                strlist.add(arg);
            }
            br.close();
            pro.destroy();
            return strlist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getKernelVersion() {
        String kernelVersion = "Unavailable";
        try {
            kernelVersion = formatKernelVersion(readLine("/proc/version"));
            // Keeps only the part before the first underscore, so 4.9.113_abc becomes 4.9.113. An
            // underscore at index 0 is left in place, and Unavailable has no underscore, so it
            // passes through unchanged.
            if(kernelVersion.indexOf("_") > 0)
                kernelVersion = kernelVersion.substring(0, kernelVersion.indexOf("_"));
        } catch (IOException e) {
        }
        return kernelVersion;
    }

    private static String readLine(String filename) throws IOException {
        // Reads just the first line. close runs in finally, so the file is released even if
        // readLine throws.
        BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    private static String formatKernelVersion(String rawKernelVersion) {
        // The whole line must match, including a parenthesised gcc part, a # build number and a
        // weekday name. Group 1 is the token after "Linux version", e.g. 4.9.113 from "Linux
        // version 4.9.113 (...".
        final String PROC_VERSION_REGEX =
                "Linux version (\\S+) " +
                        "\\((\\S+?)\\) " +
                        "(?:\\(gcc.+? \\)) " +
                        "(#\\d+) " +
                        "(?:.*?)?" +
                        "((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";
        Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion);
        // A line in any other layout gives Unavailable rather than an exception.
        if (!m.matches()) {
            return "Unavailable";
        } else if (m.groupCount() < 4) {
            return "Unavailable";
        } else {
            return m.group(1);
        }
    }
}
