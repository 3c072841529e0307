/*
 * Adds nothing to LauncherVPAdapter: it pages over the given fragments in their list order, and
 * notifyDataSetChanged fully reloads them.
 */
package com.fenvotra.chenj.kaliflauncher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The apps page's own pager adapter, over its AppsVPFragments.
 */
public class AppsVPAdapter extends LauncherVPAdapter {

    public AppsVPAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
