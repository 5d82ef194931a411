/*
 * Manual calls one number per tap, and Auto calls on a timer.
 */
package com.valneto.tambolagenerator;

public enum CallerMode {
    Auto, Manual
}
