/*
 * Adds a fixed gap to the right of every RecyclerView item; with spacing 8, each item, the last
 * included, gets 8 pixels after it and none on other sides.
 */
package com.valneto.tambolagenerator.Core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = this.spacing;
    }
}
