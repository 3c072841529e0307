/*
 * LinearLayout that draws the focused child and the one focused before it on top of their siblings
 * without changing child order. bringChildToFront stores both views and invalidates.
 * getChildDrawingOrder then maps the focused child to the last drawing slot and the previous one
 * to the slot before it.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MediaLinearLayout extends LinearLayout {

    private View focusView, preFocusView;


    public MediaLinearLayout(Context context) {
        super(context);
    }

    public MediaLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MediaLinearLayout(Context context, AttributeSet attrs) {
        // Only this constructor turns off clipping, so scaled children can overflow, and enables
        // the drawing order override.
        super(context, attrs);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    public void bringChildToFront(View child) {
        // Replaces the default reordering of children, so layout positions stay as they are.
        preFocusView = focusView;
        focusView = child;
        invalidate();
    }

    // Draws the focused child last and the previously focused child second to last
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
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

        // Skipped when focus already sits in slot childCount-2 or equals the previous view, since
        // that slot is taken and the swap would draw one child twice.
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
