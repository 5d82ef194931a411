/*
 * Names the built-in color themes and turns each one into a ColorTheme on demand. The switch in
 * getColorTheme is the only place each preset's colors are defined, and every ColorTheme it builds
 * receives its own preset as the first argument. HomeActivityTest swaps between BlackWhite and
 * WhiteBlack to check recoloring.
 */
package com.valneto.tambolagenerator;

import kotlin.NoWhenBranchMatchedException;

/**
 * Each constant maps to one ColorTheme built in getColorTheme; a constant added here also needs a
 * case there.
 */
public enum ThemePreset {
    BlueGrayGray,
    GrayAppleLight,
    BlackWhite,
    WhiteBlack,
    /**
     * Declaration order fixes ordinal() and values() order, so inserting a constant shifts both
     * for every constant after it.
     */
    BlueGrayGray2, EbonyPewter, BlackGray, AppleLightBrown, AppleLightBlack, EclipseSoyabean, AdobeBlueLight, TerrariumGray, RedRoseChampagne, NewLightDark;

    /**
     * Builds a new ColorTheme on every call, passing the constant itself and three hex color
     * strings in the order ColorTheme's constructor takes them.
     */
    public final ColorTheme getColorTheme() {
        // Case order does not matter here, because every case returns and none falls through to
        // the next.
        switch (this) {
            case BlackWhite:
                // BlackWhite and WhiteBlack share the third value and swap the first two.
                return new ColorTheme(this, "#000000", "#ffffff", "#434343");
            case WhiteBlack:
                return new ColorTheme(this, "#ffffff", "#000000", "#434343");
            case AppleLightBrown:
                return new ColorTheme(this, "#f8f1e3", "#4f321c", "#434343");
            case AppleLightBlack:
                // AppleLightBlack and AdobeBlueLight are the only presets whose third value is
                // "#9A9A9A"; all the others use "#434343".
                return new ColorTheme(this, "#d7d7d8", "#1b1b1b", "#9A9A9A");
            case AdobeBlueLight:
                return new ColorTheme(this, "#063852", "#d7d7d8", "#9A9A9A");
            case TerrariumGray:
                return new ColorTheme(this, "#616247", "#e0e0e0", "#434343");
            case EclipseSoyabean:
                return new ColorTheme(this, "#343148", "#d7d7d8", "#434343");
            case BlueGrayGray2:
                return new ColorTheme(this, "#37474f", "#e0e0e0", "#434343");
            case BlueGrayGray:
                // BlueGrayGray differs from BlueGrayGray2 only in its first value.
                return new ColorTheme(this, "#212121", "#e0e0e0", "#434343");
            case BlackGray:
                return new ColorTheme(this, "#0B0909", "#8C8C8C", "#434343");
            case EbonyPewter:
                return new ColorTheme(this, "#44444C", "#D6D6D6", "#434343");
            case RedRoseChampagne:
                return new ColorTheme(this, "#922C40", "#d7d7d8", "#434343");
            case GrayAppleLight:
                return new ColorTheme(this, "#333333", "#d7d7d8", "#434343");
            case NewLightDark:
                return new ColorTheme(this, "#dbdee1", "#38434f", "#434343");
            default:
                // Reached only by a constant with no case above.
                throw new NoWhenBranchMatchedException();
        }

    }
}
