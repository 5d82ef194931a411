/*
 * Finds an activity's content frame, the view that holds the layout passed to setContentView.
 */
package com.valneto.tambolagenerator.Core;

import android.app.Activity;
import android.view.View;

public final class ActivityRootViewKt {

    public static final View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

}
