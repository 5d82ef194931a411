/*
 * Wraps a ColorTheme and a FontStyle and exposes their colors under role names. Several getters
 * alias one color: background and primary both return the theme's primary, and secondary,
 * foreground and text all return its secondary. Only the board getters depend on the font style.
 */
package com.valneto.tambolagenerator;

/**
 * The colors of one theme: the first is the background, the second the text and icons, the third
 * the ticket card. Bold tickets use the theme's colors for their cells the other way round.
 */
public final class ColorConsts {
    private final ColorTheme colorTheme;
    private final FontStyle fontStyle;

    public ColorConsts(ColorTheme colorTheme, FontStyle fontStyle) {
        this.colorTheme = colorTheme;
        this.fontStyle = fontStyle;
    }

    public final ColorTheme getColorTheme() {
        return this.colorTheme;
    }

    public final FontStyle getFontStyle() {
        return this.fontStyle;
    }

    /**
     * Changing what one role returns means splitting it from its aliases, since screens may read
     * either name for the same color.
     */
    public final int getPrimaryColor() {
        return this.colorTheme.getPrimaryColor();
    }

    public final int getBackgroundColor() {
        return this.colorTheme.getPrimaryColor();
    }

    public final int getSecondaryColor() {
        return this.colorTheme.getSecondaryColor();
    }

    public final int getForegroundColor() {
        return this.colorTheme.getSecondaryColor();
    }

    public final int getTextColor() {
        return this.colorTheme.getSecondaryColor();
    }

    public final int getCardBackgroundColor() {
        return this.colorTheme.getCardColor();
    }

    /**
     * Bold puts the primary color behind the cells with secondary on top. Every other style,
     * including a null fontStyle, gives the reverse.
     */
    public final int getBoardBackgroundColor() {
        return this.fontStyle == FontStyle.Bold ? this.colorTheme.getPrimaryColor() : this.colorTheme.getSecondaryColor();
    }

    public final int getBoardForegroundColor() {
        return this.fontStyle == FontStyle.Bold ? this.colorTheme.getSecondaryColor() : this.colorTheme.getPrimaryColor();
    }
}
