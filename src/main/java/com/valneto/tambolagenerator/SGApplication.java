/*
 * Stores the application context in a static field during onCreate and then initializes
 * AppGlobals. getAppContext returns null if it is called before onCreate has run.
 */
package com.valneto.tambolagenerator;

import android.app.Application;
import android.content.Context;

public class SGApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppGlobals.Companion.initialize(this);
    }
}
