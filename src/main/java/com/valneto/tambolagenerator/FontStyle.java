/*
 * Two font weights, each given an int code at declaration.
 */
package com.valneto.tambolagenerator;

public enum FontStyle {
        Plain(0), Bold(1);

        FontStyle(int value) {
        }
    }
