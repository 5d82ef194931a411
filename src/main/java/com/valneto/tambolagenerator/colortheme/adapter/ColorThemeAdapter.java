/*
 * Lists theme presets as colour swatches in a RecyclerView. For each position it builds a
 * ColorConsts from the preset's colour theme and the font style that FontStyleProvider returns at
 * that moment. It then hands the ColorConsts to ColorThemeViewHolder to paint. The provider is
 * asked on every bind, so binding again picks up a changed font style.
 */
package com.valneto.tambolagenerator.colortheme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.ColorConsts;
import com.valneto.tambolagenerator.FontStyle;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ThemePreset;

import java.util.List;

public final class ColorThemeAdapter extends RecyclerView.Adapter<ColorThemeViewHolder> {
    private final Context context;
    private final List<? extends ThemePreset> colorThemes;
    private final FontStyleProvider fontStyleProvider;

    /**
     * The host supplies this so the adapter can build ColorConsts without storing a font style
     * itself.
     */
    public interface FontStyleProvider {
        FontStyle getFontStyle();
    }

    public ColorThemeAdapter(final Context context, final List<? extends ThemePreset> colorThemes, final FontStyleProvider fontStyleProvider) {
        this.context = context;
        this.colorThemes = colorThemes;
        this.fontStyleProvider = fontStyleProvider;
    }


    @Override
    public final int getItemCount() {
        return this.colorThemes.size();
    }

    @Override
    public final void onBindViewHolder(final ColorThemeViewHolder colorThemeViewHolder, final int position) {
        final ThemePreset themePreset = this.colorThemes.get(position);
        // A new ColorConsts is created on each bind; nothing is cached between rows.
        colorThemeViewHolder.bind(new ColorConsts(themePreset.getColorTheme(), this.fontStyleProvider.getFontStyle()));
    }

    @Override
    public final ColorThemeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // The row is inflated with no parent, so the RecyclerView supplies its layout params when
        // it attaches the row.
        return new ColorThemeViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_theme_picker, null));
    }
}
