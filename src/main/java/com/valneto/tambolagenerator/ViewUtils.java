/*
 * Gives static view helpers for showing and hiding the soft keyboard and for converting dp to
 * pixels using the app's display density. It also caches the regular and bold typefaces loaded
 * from assets and builds GradientDrawable backgrounds with a corner radius and an optional stroke.
 * The list adapters use the typeface and background helpers for their rows.
 */
package com.valneto.tambolagenerator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtils {
    /**
     * Filled on first request and then reused, so each font asset is loaded at most once until the
     * fields are reset.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;

    public static void showKeyboard(EditText editText, Context activity) {
        // Focuses the field first so the input method attaches to it before being toggled.
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static float getDensity() {
        return SGApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static Typeface getRegularTypeface() {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(SGApplication.getAppContext().getAssets(), "fonts/Lato-Regular.ttf");
        }
        return regularTypeface;
    }

    public static Typeface getBoldTypeface() {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(SGApplication.getAppContext().getAssets(), "fonts/Lato-Bold.ttf");
        }
        return boldTypeface;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus may be null when nothing has focus; the resulting exception is
            // caught and printed, so the call then does nothing.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 4dp gives 11px and 12dp gives 33px; 0dp
        // always gives 0.
        return Math.round(dp * getDensity());
    }

    /**
     * Each call makes a new drawable that replaces the view's whole background. A radius of 0
     * gives square corners.
     */
    public static void applyRoundedBackground(View view, float cornerRadius, int bg) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bg);
        gradientDrawable.setCornerRadius(cornerRadius);
        view.setBackground(gradientDrawable);
    }
    public static void applyDefaultBackground(View view) {
        // Needs the colour constants to be set first, as it reads the foreground colour from them.
        applyRoundedBackground(view, dpToPx(12), AppGlobals.getColorConstants().getForegroundColor());

    }
    public static void applyRoundedStrokeBackground(View view, float cornerRadius, int bg, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bg);
        gradientDrawable.setCornerRadius(cornerRadius);
        // Stroke width is a fixed 2 pixels, not scaled by density.
        gradientDrawable.setStroke(2, strokeColor);
        view.setBackground(gradientDrawable);
    }  public static void applyRoundedStrokeWidthBackground(View view, float cornerRadius, int bg, int strokeColor, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bg);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(gradientDrawable);
    }
}
