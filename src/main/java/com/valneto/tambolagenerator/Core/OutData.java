/*
 * Base type for results returned from a finished activity. Each instance is tagged with the output
 * code from BaseCodes and carries one int, read with getValue; the companion exposes type
 * constants 0 and 1.
 */
package com.valneto.tambolagenerator.Core;

public class OutData extends BaseCodes {

    public static final Companion Companion = new Companion();
    private static final int defaultType = 0;
    private static int currentType = 1;
    private int value;

    public OutData(int type) {
        super(BaseCodes.Companion.getOutDataCode());
        this.value = type;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getDefaultType() {
            return OutData.defaultType;
        }

        public final int getCurrentType() {
            return OutData.currentType;
        }
    }
}
