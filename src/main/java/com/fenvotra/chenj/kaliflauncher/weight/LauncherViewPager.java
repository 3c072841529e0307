/*
 * Adds no behaviour to ViewPager; its only constructor takes attributes, the form that layout
 * inflation calls.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's page pager, inflated from activity_launcher.
 */
public class LauncherViewPager extends ViewPager {

    public LauncherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
