/*
 * Draws one pattern row as selected or unselected and passes taps to the shared
 * PatternSelectionCallbacks. The constructor looks up the views, sets the typeface and outer
 * background, and installs the click listeners once. bind must run before any tap, since the
 * listeners read the pattern field that bind sets. Row colours are read from the global color
 * constants on each bind, so binding again after a theme change repaints the row.
 */
package com.valneto.tambolagenerator.Patterns.PatternList.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import com.valneto.tambolagenerator.Patterns.PatternList.adapter.PatternPickerAdapter;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

public class PatternViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by bind and read by both click listeners; it stays null until the first bind.
     */
    public Pattern pattern;
    private final RelativeLayout layout;
    private final TextView nameView;
    private final PatternPickerAdapter.PatternSelectionCallbacks callbacks;
    private final ImageView checkIcon;
    private final float cornerRadius;

    public PatternViewHolder(final View view,
                             final Context context,
                             final PatternPickerAdapter.PatternSelectionCallbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        layout = view.findViewById(R.id.rl_pattern);
        nameView = view.findViewById(R.id.tv_pattern);
        checkIcon = view.findViewById(R.id.img_check);
        view.setBackgroundColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
        nameView.setTypeface(ViewUtils.getRegularTypeface());
        // Tapping the check icon reports the current pattern through onPatternSelected.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PatternViewHolder.this.getCallbacks().onPatternSelected(PatternViewHolder.this.getPattern());
            }
        });
        // Tapping the row layout reports the current pattern through onPatternDeselected.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PatternViewHolder.this.getCallbacks().onPatternDeselected(PatternViewHolder.this.getPattern());
            }
        });
        // Computed once per holder so that every bind reuses the same 8dp radius in pixels.
        cornerRadius = ViewUtils.dpToPx(8);
    }

    public final PatternPickerAdapter.PatternSelectionCallbacks getCallbacks() {
        return this.callbacks;
    }

    public final Pattern getPattern() {
        return this.pattern;
    }

    public final void bind(final Pattern pattern, boolean selected) {
        this.pattern = pattern;
        // In view mode every pattern is shown unchecked
        if (this.callbacks.getViewMode() == WinningPatternListActivity.CreationMode.View) {
            // Forcing the flag to false also sends view mode down the unselected colour branch
            // below, whatever value the caller passed.
            selected = false;
            this.checkIcon.setImageResource(R.drawable.unchecked);
        }
        // Selected rows invert the scheme: the name gets a secondary background with primary text
        // and icon tint. Unselected rows get a primary background with secondary text and tint.
        if (selected) {
            this.nameView.setBackgroundColor(AppGlobals.Companion.getColorConstants().getSecondaryColor());
            this.nameView.setTextColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
            this.checkIcon.setColorFilter(AppGlobals.Companion.getColorConstants().getPrimaryColor());
            // The background is drawn with the same two colours as the unselected branch, but in
            // swapped order.
            ViewUtils.applyRoundedStrokeBackground(this.layout, this.cornerRadius, AppGlobals.Companion.getColorConstants().getSecondaryColor(), AppGlobals.Companion.getColorConstants().getPrimaryColor());
        } else {
            this.nameView.setBackgroundColor(AppGlobals.Companion.getColorConstants().getPrimaryColor());
            this.nameView.setTextColor(AppGlobals.Companion.getColorConstants().getSecondaryColor());
            this.checkIcon.setColorFilter(AppGlobals.Companion.getColorConstants().getSecondaryColor());
            ViewUtils.applyRoundedStrokeBackground(this.layout, this.cornerRadius, AppGlobals.Companion.getColorConstants().getPrimaryColor(), AppGlobals.Companion.getColorConstants().getSecondaryColor());
        }
        // The name is set on every bind, so a recycled holder never keeps the previous pattern's
        // text.
        this.nameView.setText(pattern.getName());
    }
}
