package com.valneto.tambolagenerator;

/**
 * Simple speaks the number; Digits speaks its digits one by one, then the number.
 */
public enum CallerStyle {
    Simple, Digits
}
