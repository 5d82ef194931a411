/*
 * Holds one preset's three colors, parsed from hex strings once at construction into packed ARGB
 * ints, so the getters do no parsing.
 */
package com.valneto.tambolagenerator;

import android.graphics.Color;

public final class ColorTheme {
    private final ThemePreset themePreset;
    private final int primaryColor;
    private final int secondaryColor;
    private final int cardColor;

    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized string, so a bad value
     * fails when the theme is built rather than when it is drawn.
     */
    public ColorTheme(ThemePreset themePreset, String primaryHex, String secondaryHex, String cardHex) {
        this.themePreset = themePreset;
        this.primaryColor = Color.parseColor(primaryHex);
        this.secondaryColor = Color.parseColor(secondaryHex);
        this.cardColor = Color.parseColor(cardHex);
    }

    public final ThemePreset getThemePreset() {
        return this.themePreset;
    }

    /**
     * Returns the same preset as getThemePreset.
     */
    public final ThemePreset getId() {
        return this.themePreset;
    }

    public final int getPrimaryColor() {
        return this.primaryColor;
    }

    public final int getSecondaryColor() {
        return this.secondaryColor;
    }

    public final int getCardColor() {
        return this.cardColor;
    }
}
