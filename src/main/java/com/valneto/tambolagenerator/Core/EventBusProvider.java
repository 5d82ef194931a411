/*
 * Owns one shared Otto Bus and posts events to it from the main thread, so subscribers receive
 * them there whichever thread called post.
 */
package com.valneto.tambolagenerator.Core;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public final class EventBusProvider {

    public static final Companion Companion = new Companion();
    private static final Bus bus = new Bus();

    public static final class Companion {
        private Companion() {
        }

        public final Bus getBus() {
            return EventBusProvider.bus;
        }

        /**
         * Delivery is deferred through a main-looper Handler even when called on the main thread,
         * so post returns before subscribers run.
         */
        public final void post(Object event) {
            (new Handler(Looper.getMainLooper())).post(new PostEventRunnable(event));
        }
    }
}
