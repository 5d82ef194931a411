/*
 * Adapts a Kotlin one-argument function into an Android click listener, so a lambda can serve as a
 * view's click handler; the function's Unit result is dropped.
 */
package com.valneto.tambolagenerator.Core;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Forwards each click to the wrapped function.
final class ActionClickListener implements View.OnClickListener {

    private final Function1<? super View, Unit> action;

    ActionClickListener(Function1<? super View, Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke(view);
    }

}
