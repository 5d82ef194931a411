/*
 * GridView that measures to the full height of all its rows instead of scrolling within a bounded
 * height.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public final class SGExpandableGridView extends GridView {

    public SGExpandableGridView(Context context) {
        super(context);
    }

    public SGExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setExpanded(boolean expanded) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) fits the 30-bit size field of a MeasureSpec, whose
        // top two bits hold the mode; with AT_MOST the grid grows to its content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST
        );

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
