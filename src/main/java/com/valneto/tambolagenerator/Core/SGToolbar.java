/*
 * Toolbar that replaces the platform title area with an inflated custom layout holding a title, a
 * subtitle and two image buttons. Each constructor stores the context and runs setupViews, which
 * binds the child views, sets fonts, hides both buttons and colors everything from AppGlobals'
 * color constants. Callers then set images, click actions, visibility and text through the
 * setters.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SGToolbar extends Toolbar {

    private Context context;

    private LinearLayout toolbarLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton leftButton;
    private ImageButton rightButton;

    public SGToolbar(Context context) {
        super(context);
        this.context = context;

        setupViews();
    }

    public SGToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupViews();
    }

    public SGToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), R.layout.layout_toolbar, this);
        // Zeroing the start insets here and at the end lets the inflated layout span the whole
        // toolbar width, with no gap before it.
        setContentInsetStartWithNavigation(0);

        toolbarLayout = findViewById(R.id.li_toolbar);
        titleView = findViewById(R.id.toolbar_title);
        subtitleView = findViewById(R.id.toolbar_subtitle);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        titleView.setTypeface(ViewUtils.getBoldTypeface());
        subtitleView.setTypeface(ViewUtils.getRegularTypeface());
        // INVISIBLE rather than GONE keeps the buttons' space, so the title does not shift when
        // they are shown.
        leftButton.setVisibility(INVISIBLE);
        rightButton.setVisibility(INVISIBLE);

        applyColors();
        setContentInsetsAbsolute(0, 0);
    }

    /**
     * Re-reads the current color constants on every call, so calling it again repaints the toolbar
     * after the colors change.
     */
    public final void applyColors() {
        toolbarLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        titleView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        subtitleView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        leftButton.setColorFilter(AppGlobals.Companion.getColorConstants().getTextColor());
        rightButton.setColorFilter(AppGlobals.Companion.getColorConstants().getTextColor());
    }

    public final Context getToolbarContext() {
        return this.context;
    }

    public final void setToolbarContext(Context context) {
        this.context = context;
    }

    public final void setLeftButtonImageResource(int resId) {
        leftButton.setImageResource(resId);
    }

    public final void setLeftButtonOnClickListener(final Function1<? super View, Unit> l) {
        // The Kotlin function is wrapped in ActionClickListener so it can serve as the button's
        // View.OnClickListener.
        leftButton.setOnClickListener(new ActionClickListener(l));
    }

    public final void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public final void setRightButtonImageResource(int resId) {
        rightButton.setImageResource(resId);
    }

    public final void setRightButtonOnClickListener(final Function1<? super View, Unit> l) {
        rightButton.setOnClickListener(new ActionClickListener(l));
    }

    public final void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public final void setSubTitle(String subTitle) {
        subtitleView.setText(subTitle);
        // Checks the text the view actually holds, so a null or empty subtitle hides the view with
        // GONE and frees its space.
        if (subtitleView.getText().length() == 0) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Overloads rather than overrides Toolbar.setTitle(CharSequence): a String argument sets the
     * custom title view, while a CharSequence argument goes to the toolbar's own title.
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
