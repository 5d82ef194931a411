/*
 * GeneratorActivity's speak picks the Digits form by the called number's length, not by its value.
 */
package com.valneto.tambolagenerator;

/**
 * The caller style saved by the audio settings screen (Simple is the default). Simple speaks the
 * number as it is; Digits says a two-digit number's digits before it, e.g. "5, 2. 52", and a
 * one-digit number as it is.
 */
public enum CallerStyle {
    Simple, Digits
}
