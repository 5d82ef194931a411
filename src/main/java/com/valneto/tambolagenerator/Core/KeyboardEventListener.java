/*
 * Lifecycle observer that detaches a given global layout listener from the activity's content view
 * when the activity pauses; it acts only once added to a lifecycle with addObserver.
 */
package com.valneto.tambolagenerator.Core;

public final class KeyboardEventListener implements androidx.lifecycle.LifecycleObserver {

    private androidx.appcompat.app.AppCompatActivity activity;
    private GlobalLayoutListener layoutListener;

    public KeyboardEventListener(androidx.appcompat.app.AppCompatActivity activity, GlobalLayoutListener layoutListener) {
        this.activity = activity;
        this.layoutListener = layoutListener;
    }

    private final void removeLayoutListener() {
        // ViewTreeObserver removes listeners by reference, so this must be the same instance that
        // was registered.
        ActivityRootViewKt.getRootView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    public final void onLifecyclePause() {
        removeLayoutListener();
    }
}
