/*
 * Grid of app items that draws the focused item above its neighbours and scrolls by one item
 * height on D-pad presses. bringChildToFront records the newly and previously focused children
 * instead of reordering them, and getChildDrawingOrder reads both on each redraw to paint them
 * last. Touch drags are swallowed.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fenvotra.chenj.kaliflauncher.LauncherActivity;

public class AppsGridView extends GridView {

    private View focusView, preFocusView;
    /**
     * Milliseconds given to each one-item smooth scroll.
     */
    private static final int SCROLL_ITEM_TIME = 1200;
    public AppsGridView(Context context) {
        super(context);
    }

    public AppsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppsGridView(Context context, AttributeSet attrs) {
        // Only this inflation constructor turns off clipping, so enlarged children can spill over
        // cell bounds and padding, and enables the custom drawing order.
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

        // Example: 5 children, focus 1 and previous 2 give drawing order 0,4,3,2,1, so child 1 is
        // drawn last and child 2 just before it. The extra checks skip this swap when it would
        // reuse a slot the focus swap already filled.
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

    // Touch moves are consumed so the grid cannot be dragged
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // indexOfChild counts child views rather than adapter positions. Both branches only add a
        // scroll of LauncherActivity.itemHeight pixels, and the key always reaches super for
        // normal focus movement.
        int position  = indexOfChild(focusView);
        if(position>9&&event.getAction() ==  KeyEvent.ACTION_DOWN){
            if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN) {
                smoothScrollBy(LauncherActivity.itemHeight, SCROLL_ITEM_TIME);
            }else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP && (getCount()-position)>9) {
                smoothScrollBy(-LauncherActivity.itemHeight, SCROLL_ITEM_TIME);
            }
        }
        return   super.dispatchKeyEvent(event);
    }
}
