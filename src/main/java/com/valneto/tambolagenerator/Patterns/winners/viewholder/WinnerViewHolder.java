/*
 * Displays one pattern result as a rounded card showing the pattern name and a player summary. All
 * styling is applied once in the constructor from the global color constants: typefaces,
 * primary-coloured text and trophy tint, and the 8dp rounded background. bind therefore only swaps
 * the two texts. Holders already created keep the colours they were built with.
 */
package com.valneto.tambolagenerator.Patterns.winners.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Patterns.PatternResult;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

public class WinnerViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout layout;
    private final TextView patternNameView;
    private final TextView playersView;
    private final ImageView icon;

    public WinnerViewHolder(final View view, final Context context) {
        super(view);
        layout = view.findViewById(R.id.rl_pattern);
        patternNameView = view.findViewById(R.id.tv_pattern);
        playersView = view.findViewById(R.id.tv_players);
        icon = view.findViewById(R.id.img_trophy);
        view.setBackgroundColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
        patternNameView.setTypeface(ViewUtils.getRegularTypeface());
        patternNameView.setTextColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
        playersView.setTypeface(ViewUtils.getBoldTypeface());
        playersView.setTextColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
        // The card uses the secondary and primary colours, so its primary-coloured text and icon
        // stand out against it while the outer view shows the primary colour.
        ViewUtils.applyRoundedStrokeBackground(layout, ViewUtils.dpToPx(8), AppGlobals.Companion.getColorConstants().getSecondaryColor(), AppGlobals.Companion.getColorConstants().getPrimaryColor());
        icon.setColorFilter(AppGlobals.Companion.getColorConstants().getPrimaryColor());
    }

    public final void bind(final PatternResult patternResult) {
        this.patternNameView.setText(patternResult.getName());
        // The name and summary are the only per-item state, so setting both here fully refreshes a
        // recycled holder.
        this.playersView.setText(patternResult.getSummary());
    }
}
