package com.valneto.tambolagenerator.Core;

import android.view.View;

// Forwards each click to the wrapped function.
final class ActionClickListener implements View.OnClickListener {

    /**
     * Stored once and never replaced, so every click goes to the same function.
     */
    private final e.r.a.b_2 action;

    ActionClickListener(e.r.a.b_2 action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged.
        action.a(view);
    }

}
