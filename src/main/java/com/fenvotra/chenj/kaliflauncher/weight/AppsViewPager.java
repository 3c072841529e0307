/*
 * ViewPager whose hover interception catches any exception from the base class, prints it, and
 * reports the hover as not intercepted.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppsViewPager extends ViewPager {
    public AppsViewPager(Context context) {
        super(context);
    }
    public AppsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Stays false when super throws.
        boolean result=false;
        try{
            result=super.onInterceptHoverEvent(event);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
