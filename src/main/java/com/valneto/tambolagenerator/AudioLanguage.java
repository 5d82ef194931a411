/*
 * The languages the caller can speak, each with a display name for the settings list and the
 * Locale that GeneratorActivity sets on TextToSpeech before every call.
 */
package com.valneto.tambolagenerator;

import java.util.Locale;

/**
 * Every locale pairs its language code with the India region, e.g. Hindi is hi-IN.
 */
public enum AudioLanguage {
    English("English", new Locale("en", "IN")),
    Hindi("Hindi", new Locale("hi", "IN")),
    Marathi("Marathi", new Locale("mr", "IN")),
    Tamil("Tamil", new Locale("ta", "IN"));

    private final String englishName;
    private final Locale locale;

    AudioLanguage(String englishName, Locale locale) {
        this.englishName = englishName;
        this.locale = locale;
    }

    public final String getEnglishName() {
        return this.englishName;
    }

    public final Locale getLocale() {
        return this.locale;
    }
}
