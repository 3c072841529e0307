/*
 * Keeps one app-wide list of AppInfoBean entries that other components can store and read back
 * through the setter and getter; onCreate does nothing to fill it.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.app.Application;

import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;

import java.util.ArrayList;

public class MyApplication extends Application {

    private ArrayList<AppInfoBean> mShareAppList;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public ArrayList<AppInfoBean> getShareAppList() {
        return mShareAppList;
    }

    public void setShareAppList(ArrayList<AppInfoBean> shareAppList) {
        this.mShareAppList = shareAppList;
    }
}
