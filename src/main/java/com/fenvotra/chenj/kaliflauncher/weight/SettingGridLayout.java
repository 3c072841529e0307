/*
 * GridLayout that draws the focused child and the previously focused child above the rest without
 * reordering children. Every constructor chains into the three-argument one, so clipping is off
 * and the custom order is on however the view is created. bringChildToFront updates the two
 * tracked views, and getChildDrawingOrder swaps them into the last two drawing slots.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

public class SettingGridLayout extends GridLayout {

    private View focusView, preFocusView;


    public SettingGridLayout(Context context) {
        this(context, null);
    }

    public SettingGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setChildrenDrawingOrderEnabled(true);
        // Margins not given in a child's layout params become zero instead of GridLayout's
        // defaults.
        this.setUseDefaultMargins(false);
    }

    public SettingGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    public void bringChildToFront(View child) {
        preFocusView = focusView;
        focusView = child;
        invalidate();
    }

    // Draws the focused child last and the previously focused child second to last
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A view that is null or no longer a child yields -1, which fails the checks below, so
        // that view's swap is skipped.
        int focusPosition = indexOfChild(focusView);
        int preFocusPosition = indexOfChild(preFocusView);

        if (focusPosition > -1 && focusPosition < childCount - 1) {
            if (i == focusPosition) {
                return childCount - 1;
            }
            if (i == childCount - 1) {
                return focusPosition;
            }
        }

        if (preFocusPosition > -1 && preFocusPosition < childCount - 2) {
            if(focusPosition != childCount -2 && preFocusPosition != focusPosition){
                if (i == preFocusPosition) {
                    return childCount - 2;
                }
                if (i == childCount - 2) {
                    return preFocusPosition;
                }
            }
        }
        return i;
    }
}
