package com.valneto.tambolagenerator.Core;

/**
 * Base for InData and OutData; the two codes tell the two kinds apart. InData passes 1 and OutData
 * passes 2.
 */
public class BaseCodes {

    public static final Companion Companion = new Companion();
    private static int firstValue = 1;
    private static int secondValue = 2;

    public BaseCodes(int code) {
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getFirstValue() {
            return BaseCodes.firstValue;
        }

        public final int getSecondValue() {
            return BaseCodes.secondValue;
        }
    }
}
