/*
 * Backs a FragmentPagerAdapter with a list the caller passes in. Only the reference is stored, so
 * getItem and getCount read whatever that list holds when they are called; the list order is the
 * page index.
 */
package com.fenvotra.chenj.kaliflauncher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; the list order is the page index.
 */
public class LauncherVPAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied here, so a caller that changes the list changes the pages once
     * notifyDataSetChanged runs.
     */
    private List<Fragment> mFragmentList;

    public LauncherVPAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged detaches and attaches the fragments
     * again: their views are made anew and they load their data again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
