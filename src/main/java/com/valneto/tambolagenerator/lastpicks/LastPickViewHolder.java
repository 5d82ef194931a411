/*
 * Shows one recently picked value as text. The typeface is set once when the holder is built, but
 * the text colour is read from the global color constants on every bindValue. A theme change
 * therefore reaches rows as they are bound again.
 */
package com.valneto.tambolagenerator.lastpicks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

public final class LastPickViewHolder extends RecyclerView.ViewHolder {
    private final TextView valueView;

    public LastPickViewHolder(final Context context, final View view) {
        super(view);
        valueView = view.findViewById(R.id.tv_value);
        valueView.setTypeface(ViewUtils.getRegularTypeface());
    }

    public final void bindValue(final String text) {
        this.valueView.setText(text);
        this.valueView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
    }
}
