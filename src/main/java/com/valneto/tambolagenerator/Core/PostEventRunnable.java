/*
 * Carries one event to the shared bus; posted through a main-looper Handler, its run executes on
 * the main thread.
 */
package com.valneto.tambolagenerator.Core;

final class PostEventRunnable implements Runnable {

    final Object event;

    @Override
    public final void run() {
        EventBusProvider.Companion.getBus().post(this.event);
    }

    PostEventRunnable(Object event) {
        this.event = event;
    }
}
