/*
 * Holds app-wide shared objects: an analytics handle, two game state stores (one for the Caller
 * game type, one for the PlayBoard type), the colour constants and a theme manager. The analytics
 * handle and both stores are created in the static initializer the first time the class is loaded.
 * The colour constants and theme manager stay null until Companion.initialize runs. Code that
 * reads colours through the Companion therefore needs initialize to have been called first.
 */
package com.valneto.tambolagenerator;

import android.content.Context;
import android.graphics.Color;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.game.GameStateStore;
import app.game.GameType;
import app.game.SharedPrefs;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppGlobals {
    /**
     * Both stores and this handle are made once per process and shared by every caller.
     */
    private static FirebaseAnalytics analytics;
    private static GameStateStore callerStore;
    public static ColorConsts colorConstants;
    private static GameStateStore playBoardStore;
    private static ThemeManager themeManager;

    public static final Companion Companion = new Companion(null);

    static {
        // The application context must already be available when this class first loads, or the
        // analytics lookup has no context to use.
        analytics = FirebaseAnalytics.getInstance(SGApplication.getAppContext());
        callerStore = new GameStateStore(GameType.Caller);
        playBoardStore = new GameStateStore(GameType.PlayBoard);
    }

    public static final GameStateStore getCallerStore() {
        return callerStore;
    }

    /**
     * Unlike the Companion getter, this returns null rather than throwing before initialize has
     * run.
     */
    public static final ColorConsts getColorConstants() {
        return colorConstants;
    }

    public static final FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static final GameStateStore getPlayBoardStore() {
        return playBoardStore;
    }

    public static final void setColorConstants(ColorConsts constants) {
        colorConstants = constants;
    }

    public static final class Companion {
        private Companion() {
        }

        public final GameStateStore getCallerStore() {
            return AppGlobals.getCallerStore();
        }

        /**
         * Throws instead of returning null if initialize has not yet set the constants.
         */
        public final ColorConsts getColorConstants() {
            ColorConsts constants = AppGlobals.getColorConstants();
            if (constants == null) {
                Intrinsics.throwUninitializedPropertyAccessException("colorConstants");
            }

            return constants;
        }

        public final FirebaseAnalytics getAnalytics() {
            return AppGlobals.getAnalytics();
        }

        public final GameStateStore getPlayBoardStore() {
            return AppGlobals.getPlayBoardStore();
        }

        /**
         * Returns null until initialize has run, with no check.
         */
        public final ThemeManager getThemeManager() {
            return AppGlobals.themeManager;
        }

        public final void setColorConstants(ColorConsts constants) {
            Intrinsics.checkParameterIsNotNull(constants, "<set-?>");
            AppGlobals.setColorConstants(constants);
        }

        public final boolean isLight(int color) {
            return !this.isDark(color);
        }

        /**
         * Measures perceived brightness as a weighted sum of the channels, then inverts it. Pure
         * red gives 1 - 76.245/255 = 0.701, so it is dark. Mid grey 128 gives 1 - 128/255 = 0.498,
         * so it is light. Exactly 0.5 counts as dark, and isLight is its complement.
         */
        public final boolean isDark(int color) {
            double darkness = 1 - (0.299D * (double) Color.red(color) + 0.587D * (double) Color.green(color) + 0.114D * (double) Color.blue(color)) / 255.0D;
            return darkness >= 0.5D;
        }

        public final void initialize(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // Reads the saved theme and ticket style, so the colours follow the user's stored
            // choices. Calling this again replaces both the constants and the theme manager.
            ColorConsts constants = new ColorConsts(SharedPrefs.prefs.getDefaultTheme(),
                    SharedPrefs.prefs.getTicketStyle());
            setColorConstants(constants);
            // Built from the same constants object, so the theme manager and the colours always
            // come from one preference read.
            AppGlobals.themeManager = new ThemeManager(constants.getColorTheme(), constants.getFontStyle());
        }

        /**
         * The marker is ignored; this only delegates so the static field can be created with a
         * null argument.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
