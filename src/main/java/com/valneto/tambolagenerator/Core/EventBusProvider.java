package com.valneto.tambolagenerator.Core;

import android.os.Handler;
import android.os.Looper;

public final class EventBusProvider {

    public static final Companion Companion = new Companion();
    private static final d.b.a.b_2 bus = new d.b.a.b_2();

    public static final class Companion {
        private Companion() {
        }

        public final d.b.a.b_2 getBus() {
            return EventBusProvider.bus;
        }

        /**
         * Posts to the main looper, so delivery always happens later on the main thread, even when
         * the caller is already on it.
         */
        public final void post2(Object event) {
            (new Handler(Looper.getMainLooper())).post((Runnable) (new PostEventRunnable(event)));
        }
    }
}
