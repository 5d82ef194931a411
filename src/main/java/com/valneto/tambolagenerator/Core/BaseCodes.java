/*
 * Holds the two numeric codes that InData and OutData pass to this base constructor: 1 for input
 * data and 2 for output data, read through the companion getters.
 */
package com.valneto.tambolagenerator.Core;

public class BaseCodes {

    public static final Companion Companion = new Companion();
    private static int inDataCode = 1;
    private static int outDataCode = 2;

    public BaseCodes(int code) {
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getInDataCode() {
            return BaseCodes.inDataCode;
        }

        public final int getOutDataCode() {
            return BaseCodes.outDataCode;
        }
    }
}
