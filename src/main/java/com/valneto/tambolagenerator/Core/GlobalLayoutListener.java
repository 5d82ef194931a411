/*
 * Layout listener whose callback has an empty body, so layout passes do nothing with it.
 */
package com.valneto.tambolagenerator.Core;

import android.view.ViewTreeObserver;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
    }
}
