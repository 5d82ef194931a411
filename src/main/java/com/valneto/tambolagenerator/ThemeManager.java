/*
 * Keeps a current ColorTheme and FontStyle, which the setters only store. Nothing on screen
 * changes until refresh replaces AppGlobals' color constants with a new ColorConsts built from
 * both values. Set both values before calling refresh, since each call reads whatever the fields
 * hold at that moment.
 */
package com.valneto.tambolagenerator;

import com.valneto.tambolagenerator.Core.AppEvent;

/**
 * Holds the theme and ticket style to apply; refresh builds AppGlobals' color constants from them.
 */
public final class ThemeManager {
    private ColorTheme colorTheme;
    private FontStyle fontStyle;

    public ThemeManager(ColorTheme colorTheme, FontStyle fontStyle) {
        this.colorTheme = colorTheme;
        this.fontStyle = fontStyle;
    }

    public final void setColorTheme(ColorTheme colorTheme) {
        this.colorTheme = colorTheme;
    }

    public final void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * With postEvent set, the theme-changed event reaches the bus's subscribers on the main thread.
     */
    public final void refresh(boolean postEvent) {
        AppGlobals.Companion.setColorConstants(new ColorConsts(this.colorTheme, this.fontStyle));
        if (postEvent) {
            AppEvent.Companion.postThemeChanged();
        }
    }
}
