/*
 * Base type for objects passed into a started activity; its constructor tags each instance with
 * the input code from BaseCodes.
 */
package com.valneto.tambolagenerator.Core;

public class InData extends BaseCodes {

    static {
        new Companion();
    }

    public InData() {
        super(BaseCodes.Companion.getInDataCode());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
