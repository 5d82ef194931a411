/*
 * Paints one theme swatch: an outer rounded block in the theme's primary colour holding an inner
 * rounded patch in its secondary colour. bind compares the swatch's theme id with the id of the
 * globally active theme to choose the outline width, so the active theme stands out in the list.
 */
package com.valneto.tambolagenerator.colortheme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.ColorConsts;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

public final class ColorThemeViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout primaryLayout;
    private final View secondaryView;
    /**
     * Both radii are converted once, from 25dp and 12dp, so every bind reuses the same pixel
     * values.
     */
    private final float primaryCorner;
    private final float secondaryCorner;

    public ColorThemeViewHolder(final Context context, final View view) {
        super(view);
        primaryLayout = view.findViewById(R.id.rl_primary);
        secondaryView = view.findViewById(R.id.vw_secondary);
        primaryCorner = ViewUtils.dpToPx(25);
        secondaryCorner = ViewUtils.dpToPx(12);
    }

    public final void bind(final ColorConsts colorConsts) {
        primaryLayout.setBackgroundColor(colorConsts.getPrimaryColor());
        secondaryView.setBackgroundColor(colorConsts.getSecondaryColor());
        // Only the width depends on the id match; the outline colour is the theme's secondary
        // colour either way, drawn at width 10 for the active theme and 2 for the others.
        int strokeColor;
        int strokeWidth;
        // The theme currently in use gets a thicker outline
        if (colorConsts.getColorTheme().getId() == AppGlobals.Companion.getColorConstants().getColorTheme().getId()) {
            strokeColor = colorConsts.getSecondaryColor();
            strokeWidth = 10;
        } else {
            strokeColor = colorConsts.getSecondaryColor();
            strokeWidth = 2;
        }
        // The outer block gets the primary fill and the chosen outline. The inner view gets the
        // secondary colour for both colour arguments.
        ViewUtils.applyRoundedStrokeWidthBackground(primaryLayout, primaryCorner, colorConsts.getPrimaryColor(), strokeColor, strokeWidth);
        ViewUtils.applyRoundedStrokeBackground(secondaryView, secondaryCorner, colorConsts.getSecondaryColor(), colorConsts.getSecondaryColor());
    }
}
