/*
 * Defines the event object sent over the app's event bus. The companion's postThemeChanged builds
 * an AppThemeChanged event and hands it to EventBusProvider, which delivers it on the main thread.
 */
package com.valneto.tambolagenerator.Core;

public final class AppEvent {

    public static final Companion Companion = new Companion();
    private final EventType type;

    public enum EventType {
        AppThemeChanged;
    }

    public AppEvent(EventType type) {
        this.type = type;
    }

    public final EventType getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void postThemeChanged() {
            AppEvent e = new AppEvent(EventType.AppThemeChanged);
            EventBusProvider.Companion.post(e);
        }
    }
}
