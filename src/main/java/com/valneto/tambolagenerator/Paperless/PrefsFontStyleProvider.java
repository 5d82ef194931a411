/*
 * Serves the ticket font style to ColorThemeAdapter and keeps no state of its own. Only classes in
 * this package can create one, because the constructor has package access.
 */
package com.valneto.tambolagenerator.Paperless;

import app.game.SharedPrefs;

import com.valneto.tambolagenerator.FontStyle;
import com.valneto.tambolagenerator.colortheme.adapter.ColorThemeAdapter;

/**
 * Lets the theme adapter read the ticket style from SharedPrefs each time.
 */
public final class PrefsFontStyleProvider implements ColorThemeAdapter.FontStyleProvider {
    PrefsFontStyleProvider() {
    }

    @Override
    public FontStyle getFontStyle() {
        return SharedPrefs.prefs.getTicketStyle();
    }
}
