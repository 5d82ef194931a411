/*
 * Gives every RecyclerView item the same bottom gap, a pixel count fixed at construction, and
 * leaves the left, top and right offsets as RecyclerView passes them in.
 */
package com.valneto.tambolagenerator.Core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpace;

    public BottomSpaceDecoration(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }
}
