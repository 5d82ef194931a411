package com.valneto.tambolagenerator;

/**
 * The caller style saved by the audio settings screen (Simple is the default). The caller speaks
 * the number as it is in either style.
 */
public enum CallerStyle {
    Simple, Digits
}
