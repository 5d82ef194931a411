/*
 * Pairs a result object with the identifier shared by its input and output entries in DataStore.
 * fromIntent reads that identifier from a result Intent and fetches the stored output.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Intent;

public final class OutDataWrapper<T extends OutData> {

    public static final Companion Companion = new Companion();
    private final T data;
    private final String identifier;

    public OutDataWrapper(T data, String identifier) {
        this.data = data;
        this.identifier = identifier;
    }

    public final T getData() {
        return this.data;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public static final class Companion {
        private Companion() {
        }

        public final <T extends OutData> OutDataWrapper<T> fromIntent(Intent intent) {
            String identifier = IntentHelper.Companion.getIdentifier(intent);
            if (identifier != null) {
                T outData = DataStore.INSTANCE.getOutData(identifier);
                // The data is null when nothing was stored under this identifier.
                return new OutDataWrapper<>(outData, identifier);
            } else {
                return null;
            }
        }
    }
}
