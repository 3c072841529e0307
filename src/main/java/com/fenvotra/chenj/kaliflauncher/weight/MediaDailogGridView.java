/*
 * GridView whose bringChildToFront override has an empty body. Calls from children therefore leave
 * the child order and drawing untouched, whereas the default ViewGroup behaviour moves the child
 * to the end.
 */
package com.fenvotra.chenj.kaliflauncher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MediaDailogGridView extends GridView {

    private View focusView, preFocusView;
    private static final int SCROLL_ITEM_TIME = 1200;

    public MediaDailogGridView(Context context) {
        super(context);
    }

    public MediaDailogGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MediaDailogGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    public void bringChildToFront(View child) {

    }
}
