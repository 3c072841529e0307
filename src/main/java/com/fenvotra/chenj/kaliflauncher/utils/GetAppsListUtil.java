/*
 * Builds lists of AppInfoBean, each holding an app's icon, label and package name, from the
 * package manager's installed packages. getAppList keeps every package, getUserAppList keeps those
 * without the system flag, and getShareAppList keeps those with an activity in the launcher or
 * leanback launcher category. All three keep the order returned by getInstalledPackages. All three
 * also load every icon and label up front, so their cost grows with the number of packages kept.
 */
package com.fenvotra.chenj.kaliflauncher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GetAppsListUtil {
    public static  ArrayList<AppInfoBean> getUserAppList(Context context) {
        ArrayList<AppInfoBean> userApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for no extra package details; applicationInfo already gives the icon, label
        // and package name.
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo packageInfo = paklist.get(i);
            //判断是否为非系统预装的应用程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                AppInfoBean appInfoBean = new AppInfoBean();
                //得到图标
                appInfoBean.setAppICon(pm.getApplicationIcon(packageInfo.applicationInfo));
                //得到应用名
                appInfoBean.setAppName(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                //得到包名
                appInfoBean.setPackageName(packageInfo.applicationInfo.packageName);
                userApps.add(appInfoBean);
            }
        }
        return userApps;
    }

    public static  ArrayList<AppInfoBean> getAppList(Context context) {
        ArrayList<AppInfoBean> appList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        // There is no filter here, so system packages and packages with no launchable activity are
        // included as well.
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo packageInfo = paklist.get(i);
            AppInfoBean appInfoBean = new AppInfoBean();
            //得到图标
            appInfoBean.setAppICon(pm.getApplicationIcon(packageInfo.applicationInfo));
            //得到应用名
            appInfoBean.setAppName(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
            //得到包名
            appInfoBean.setPackageName(packageInfo.applicationInfo.packageName);
            appList.add(appInfoBean);
        }
        return appList;
    }

    public static  ArrayList<AppInfoBean> getShareAppList(Context context) {
        ArrayList<AppInfoBean> shareApps = new ArrayList<>();
        List<String> launcherPackages = new ArrayList<>();
        List<String> leanBackLauncherPackages = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        // A package is kept if it has a main activity in either category, so an app found by only
        // one of the two queries still appears.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent leanBackLauncher = new Intent(Intent.ACTION_MAIN, null);
        leanBackLauncher.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> launcherApps = pm.queryIntentActivities(launcher, 0);
        List<ResolveInfo> leanBackLauncherApps = pm.queryIntentActivities(leanBackLauncher, 0);
        // A package with several launcher activities is added here several times. The lists are
        // only used for contains checks, so the repeats change nothing.
        for(ResolveInfo ri : launcherApps) {
            launcherPackages.add(ri.activityInfo.packageName);
        }

        for(ResolveInfo ri : leanBackLauncherApps) {
            leanBackLauncherPackages.add(ri.activityInfo.packageName);
        }
        // Looping over installed packages rather than over the query results adds each package at
        // most once, even when it appears in both lists. contains is a linear scan, so this step
        // costs packages times launcher entries.
        for (PackageInfo packageInfo : paklist) {
            if (leanBackLauncherPackages.contains(packageInfo.applicationInfo.packageName) || launcherPackages.contains(packageInfo.applicationInfo.packageName)) {
                AppInfoBean appInfoBean = new AppInfoBean();
                //得到图标
                appInfoBean.setAppICon(pm.getApplicationIcon(packageInfo.applicationInfo));
                //得到应用名
                appInfoBean.setAppName(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                //得到包名
                appInfoBean.setPackageName(packageInfo.applicationInfo.packageName);
                shareApps.add(appInfoBean);
            }
        }
        return shareApps;
    }
}
