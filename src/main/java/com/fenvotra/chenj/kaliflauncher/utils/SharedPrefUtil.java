/*
 * Stores launcher settings in one private SharedPreferences file. The settings are package names
 * for five media slots, a flag for the fifth slot, a first-setup flag, a fragment index for the
 * launcher and apps screens, a saved time, and four flags. Each public getter or setter names one
 * key and hands off to a typed read or write helper. Each key is always read with the same type it
 * is written with. Writes use commit, so they finish on the calling thread before the setter
 * returns.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences保存用户设置
 */
public class SharedPrefUtil {

    /**
     * Name of the preferences file that holds every key below; all access opens it in
     * MODE_PRIVATE.
     */
    private static final String APP_DF_SP = "tv_launcher";
    /**
     * Holds an int fragment index for the launcher screen; a read returns SU_FRAGMENT, 0, when
     * nothing is saved.
     */
    private static final String LAUNCHER_WHAT_FRAGMENT = "launcher_what_fragment";
    private static final String CURRENTTIME = "current_time";
    /**
     * Same kind of int index for the apps screen, also defaulting to 0.
     */
    private static final String APPS_WHAT_FRAGMENT = "apps_what_fragment";
    private static final String SETTING_LEFT = "setting_left";
    private static final String APPS_LEFT_SHANG = "apps_left_shang";
    private static final String APPS_LEFT_XIA = "apps_left_xia";
    private static final String APPS_DOWN = "apps_down";
    /**
     * The five slot keys each store a package name string; a slot never written reads back as the
     * empty string, not null.
     */
    private static final String MEDIA_ITEM1_APP = "media_item1_app";
    private static final String MEDIA_ITEM1_HAVE = "media_item1_have";
    private static final String MEDIA_ITEM2_APP = "media_item2_app";
    private static final String MEDIA_ITEM2_HAVE = "media_item2_have";
    private static final String MEDIA_ITEM3_APP = "media_item3_app";
    private static final String MEDIA_ITEM3_HAVE = "media_item3_have";
    private static final String MEDIA_ITEM4_APP = "media_item4_app";
    private static final String MEDIA_ITEM4_HAVE = "media_item4_have";
    private static final String MEDIA_ITEM5_APP = "media_item5_app";
    private static final String MEDIA_ITEM5_HAVE = "media_item5_have";
    /**
     * Unlike the other boolean keys, this one reads true until written, so only
     * setStartSetup(false) turns it off.
     */
    private static final String START_SETUP = "start_setup";
    /**
     * Default for both fragment-index keys when neither has been saved.
     */
    private static final int SU_FRAGMENT = 0;
    /**
     * Default for the saved time, so getCurrentTime returns 0 until setCurrentTime is called.
     */
    private static final long CURRENT = 0L;

    public static String getMediaItem1App(Context context) {
        // Passing null to setMediaItem1App makes putString remove the key, so this getter returns
        // the empty string again.
        return readStringValue(context, MEDIA_ITEM1_APP, "");
    }

    public static void setMediaItem1App(Context context, String packageName) {
        writeStringValue(context, MEDIA_ITEM1_APP, packageName);
    }

    public static String getMediaItem2App(Context context) {
        return readStringValue(context, MEDIA_ITEM2_APP, "");
    }

    public static void setMediaItem2App(Context context, String packageName) {
        writeStringValue(context, MEDIA_ITEM2_APP, packageName);
    }

    public static String getMediaItem3App(Context context) {
        return readStringValue(context, MEDIA_ITEM3_APP, "");
    }

    public static void setMediaItem3App(Context context, String packageName) {
        writeStringValue(context, MEDIA_ITEM3_APP, packageName);
    }

    public static String getMediaItem4App(Context context) {
        return readStringValue(context, MEDIA_ITEM4_APP, "");
    }

    public static void setMediaItem4App(Context context, String packageName) {
        writeStringValue(context, MEDIA_ITEM4_APP, packageName);
    }

    public static String getMediaItem5App(Context context) {
        return readStringValue(context, MEDIA_ITEM5_APP, "");
    }

    public static void setMediaItem5App(Context context, String packageName) {
        writeStringValue(context, MEDIA_ITEM5_APP, packageName);
    }

    public static boolean getMediaItem5Have(Context context) {
        // Slot 5 is the only slot with a have-flag accessor; it reads false until set.
        return readBooleanValue(context, MEDIA_ITEM5_HAVE, false);
    }

    public static void setMediaItem5Have(Context context, boolean haveApp) {
        writeBooleanValue(context, MEDIA_ITEM5_HAVE, haveApp);
    }

    public static boolean getStartSetup(Context context) {
        // The default here is true, not false, so a missing key reads the same as a stored true.
        return readBooleanValue(context, START_SETUP, true);
    }

    public static void setStartSetup(Context context, boolean haveApp) {
        writeBooleanValue(context, START_SETUP, haveApp);
    }

    public static int getLauncherWhatFragment(Context context) {
        // Returns 0 when no fragment index has been saved.
        return readIntValue(context, LAUNCHER_WHAT_FRAGMENT, SU_FRAGMENT);
    }

    public static void setLauncherWhatFragment(Context context, int fragment) {
        writeIntValue(context, LAUNCHER_WHAT_FRAGMENT, fragment);
    }

    public static long getCurrentTime(Context context) {
        return readLongValue(context, CURRENTTIME, CURRENT);
    }

    public static void setCurrentTime(Context context, long time) {
        // Stores the value exactly as given; no clock is read here.
        writeLongValue(context, CURRENTTIME, time);
    }

    public static int getAppsWhatFragment(Context context) {
        return readIntValue(context, APPS_WHAT_FRAGMENT, SU_FRAGMENT);
    }

    public static void setAppsWhatFragment(Context context, int fragment) {
        writeIntValue(context, APPS_WHAT_FRAGMENT, fragment);
    }

    public static boolean getSettingLeft(Context context) {
        // The four flags default to false and live under separate keys, so setting one leaves the
        // others unchanged.
        return readBooleanValue(context, SETTING_LEFT, false);
    }

    public static void setSettingLeft(Context context, boolean vpChange) {
        writeBooleanValue(context, SETTING_LEFT, vpChange);
    }

    public static boolean getAppsLeftShang(Context context) {
        return readBooleanValue(context, APPS_LEFT_SHANG, false);
    }

    public static void setAppsLeftShang(Context context, boolean vpChange) {
        writeBooleanValue(context, APPS_LEFT_SHANG, vpChange);
    }

    public static boolean getAppsLeftXia(Context context) {
        return readBooleanValue(context, APPS_LEFT_XIA, false);
    }

    public static void setAppsLeftXia(Context context, boolean vpChange) {
        writeBooleanValue(context, APPS_LEFT_XIA, vpChange);
    }

    public static boolean getAppsDown(Context context) {
        return readBooleanValue(context, APPS_DOWN, false);
    }

    public static void setAppsDown(Context context, boolean vpChange) {
        writeBooleanValue(context, APPS_DOWN, vpChange);
    }

    private static void writeStringValue(Context context, String key, String value) {
        // Each write fetches the file, puts one key and commits that single-key edit. commit
        // writes to storage synchronously before it returns, unlike apply.
        final SharedPreferences.Editor editor = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // The boolean that commit returns is not checked.
        editor.commit();
    }

    private static String readStringValue(Context context, String key, String def) {
        // getSharedPreferences returns the same cached instance for a file name within a process,
        // so repeated reads come from memory after the first load.
        final SharedPreferences read = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE);
        return read.getString(key, def);
    }

    private static void writeBooleanValue(Context context, String key, boolean value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static boolean readBooleanValue(Context context, String key, boolean def) {
        final SharedPreferences read = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE);
        // getBoolean throws ClassCastException if the key holds another type, so each key must
        // stay with one type.
        return read.getBoolean(key, def);
    }

    private static void writeIntValue(Context context, String key, int value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // Used only for the two fragment-index keys.
        editor.commit();
    }

    private static int readIntValue(Context context, String key, int def) {
        final SharedPreferences read = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE);
        // Returns def, 0 at every call site, for a missing key.
        return read.getInt(key, def);
    }

    private static void writeLongValue(Context context, String key, long value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // Used only for the saved time key.
        editor.commit();
    }

    private static long readLongValue(Context context, String key, long def) {
        final SharedPreferences read = context.getSharedPreferences(APP_DF_SP, Context.MODE_PRIVATE);
        // A value stored with putInt under this key would not be read back as a long here, so the
        // time is always written through writeLongValue.
        return read.getLong(key, def);
    }
}
