/*
 * Pairs an input object with the identifier string under which DataStore keeps it and which the
 * launching Intent carries. fromIntent rebuilds that pair on the receiving side by reading the
 * identifier and looking the object up.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Intent;

import java.util.UUID;

public final class InDataWrapper<T extends InData> {

    public static final Companion Companion = new Companion();
    private final T data;
    private final String identifier;

    public InDataWrapper(T data, String identifier) {
        this.data = data;
        this.identifier = identifier;
    }

    // uses a random identifier
    public InDataWrapper(T data) {
        // A random UUID gives each launch its own key, so separate launches do not overwrite each
        // other's stored data.
        this(data, UUID.randomUUID().toString());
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

        public final <T extends InData> InDataWrapper<T> fromIntent(Intent intent) {
            String identifier = IntentHelper.Companion.getIdentifier(intent);
            if (identifier != null) {
                T intentData = DataStore.INSTANCE.getInData(identifier);
                // The data is null if nothing was stored under this identifier or if it was
                // already cleared.
                return new InDataWrapper<>(intentData, identifier);
            } else {
                return null;
            }
        }
    }
}
