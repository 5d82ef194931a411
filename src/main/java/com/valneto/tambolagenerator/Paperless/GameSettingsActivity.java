/*
 * Shows a settings screen for caller mode and calling interval, board type, color theme and ticket
 * font style, and repaints itself as each choice is made. Launcher.start opens it with a
 * ModeInData carrying a GameType. onCreate then runs initData (reads that payload, fills the theme
 * list and builds its adapter), setupToolbar, and bindViews (finds views, wires listeners, hides
 * the style row in Caller mode or the board row otherwise, and ends in applyColors). applyColors
 * paints every row from the global ColorConsts and calls the three update methods, which mark the
 * selected button of each group through highlightButton. Theme and style taps write SharedPrefs
 * and then go through onThemeChanged, which rebuilds the global ColorConsts before repainting;
 * caller taps write SharedPrefs, and board taps write the global caller store after a confirming
 * dialog.
 */
package com.valneto.tambolagenerator.Paperless;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.BoardType;
import app.game.GameType;
import app.game.Screen;
import app.game.SharedPrefs;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.CallerMode;
import com.valneto.tambolagenerator.ColorConsts;
import com.valneto.tambolagenerator.ThemePreset;
import com.valneto.tambolagenerator.FontStyle;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;
import com.valneto.tambolagenerator.Core.IntentHelper;
import com.valneto.tambolagenerator.Core.InData;
import com.valneto.tambolagenerator.Core.InDataWrapper;
import com.valneto.tambolagenerator.Core.Logger;
import com.valneto.tambolagenerator.Core.RecyclerItemClickListener;
import com.valneto.tambolagenerator.Core.RecyclerTouchListener;
import com.valneto.tambolagenerator.Core.SGToolbar;
import com.valneto.tambolagenerator.Core.SpacingItemDecoration;
import com.valneto.tambolagenerator.colortheme.adapter.ColorThemeAdapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for caller mode and interval, board type, color theme and ticket font style.
 * Each choice is written at once to SharedPrefs or the global caller store; the only result this
 * class sends itself is canceled.
 */
public final class GameSettingsActivity extends AppCompatActivity {
    /**
     * Entry point that other screens use through the static launcher field below.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Both arguments are checked non-null first. The payload goes to IntentHelper together
         * with this class and the ordinal of Screen.GameSettings, and initData reads it back from
         * the intent through InDataWrapper.fromIntent.
         */
        public final void start(Activity fromActivtity, ModeInData aInData) {
            Intrinsics.checkParameterIsNotNull(fromActivtity, "fromActivtity");
            Intrinsics.checkParameterIsNotNull(aInData, "aInData");
            new IntentHelper(fromActivtity).startWithData(aInData, GameSettingsActivity.class, Screen.GameSettings.ordinal());
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Result payload of this screen. closeWithResult builds it from Core.OutData's default type,
     * and finishWithOutData hands it to IntentHelper along with the incoming wrapper.
     */
    public static final class OutData extends com.valneto.tambolagenerator.Core.OutData {
        public OutData(int value) {
            super(value);
        }

        static {
            new OutDataFactory(null);
        }

        public static final class OutDataFactory {
            private OutDataFactory() {
            }

            public /* synthetic */ OutDataFactory(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Launch payload naming the GameType this screen is opened for. bindViews and
     * updateBoardButtons compare it with GameType.Caller: Caller shows the board row and hides the
     * style row, and every other mode does the reverse and shows a preview ticket.
     */
    public static final class ModeInData extends InData {
        static {
            new ModeInDataFactory(null);
        }

        public ModeInData(GameType mode) {
            this.mode = mode;
        }

        private final GameType mode;
        public final GameType getMode() {
            return this.mode;
        }
        public static final class ModeInDataFactory {
            private ModeInDataFactory() {
            }

            public /* synthetic */ ModeInDataFactory(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Single shared launcher. It is used as GameSettingsActivity.launcher.start(activity, new
     * ModeInData(mode)), the same pattern this class uses to open AudioSettingsActivity.
     */
    public static final Launcher launcher = new Launcher(null);
    private SGToolbar toolbar;
    private RelativeLayout rlTopMain;
    private TextView tvCaller;
    private Button buttonCallerAuto;
    private Button buttonCallerManual;
    private TextView tvSelectedAudio;
    private AppCompatSeekBar sbCallerInterval;
    private TextView tvBoard;
    private Button button1to90;
    private Button button1to75;
    private Button button1to30;
    private Button buttonAtoZ;
    private TextView tvTheme;
    private TextView tvStyle;
    private ColorThemeAdapter adapter;
    private RecyclerView recyclerView;
    private Button buttonPlain;
    private Button buttonBold;
    private PlayerTicketView playerTicketView;
    private RelativeLayout rlAudio;
    private RelativeLayout rlCaller;
    private RelativeLayout rlBoard;
    private RelativeLayout rlTheme;
    private RelativeLayout rlStyle;
    /**
     * Theme swatches in display order. initData fills this list and passes the same list object to
     * the adapter, and the item-click listener indexes it by adapter position, so the list and the
     * strip must stay in step.
     */
    private ArrayList<ThemePreset> colorThemes = new ArrayList<>();
    private TextView tvAudio;
    private ImageView ivArrow;
    /**
     * Set by initData only when the intent carries a ModeInData. bindViews and updateBoardButtons
     * read it and throw UninitializedPropertyAccessException if it was never set.
     */
    private ModeInData aInData;
    /**
     * Wrapper the payload arrived in. finishWithOutData sends the result back through it, so it
     * must be set before any exit from the screen.
     */
    private InDataWrapper<ModeInData> inData;
    /**
     * Computed once when the activity object is constructed. Every highlighted and plain button
     * background uses this same corner radius.
     */
    private final float buttonCornerRadiusPx = ViewUtils.dpToPx(8);

    /**
     * Must run after setContentView and before bindViews, because bindViews ends in applyColors,
     * which repaints this toolbar. Each re-read of the field is followed by a null check; the
     * field was assigned a checked non-null view at the top, so none of those checks throws here.
     */
    private final void setupToolbar() {
        View findViewById = this.findViewById(R.id.toolbar);
        // Throws IllegalStateException if the layout has no view with this id, so a missing
        // toolbar fails here and not at its first use.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<SGToolbar>(R.id.toolbar)");
        this.toolbar = (SGToolbar) findViewById;
        SGToolbar sGToolbar = this.toolbar;
        if (sGToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        this.setSupportActionBar(sGToolbar);
        SGToolbar sGToolbar2 = this.toolbar;
        if (sGToolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        sGToolbar2.setLeftButtonVisibility(View.VISIBLE);
        SGToolbar sGToolbar3 = this.toolbar;
        if (sGToolbar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        // The left toolbar button leaves the screen through closeWithResult, the same exit the
        // board dialog's Cancel button uses.
        sGToolbar3.setLeftButtonOnClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                GameSettingsActivity.this.closeWithResult();
                return Unit.INSTANCE;
            }
        });
        SGToolbar sGToolbar4 = this.toolbar;
        if (sGToolbar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        sGToolbar4.setTitle("Settings");
        SGToolbar sGToolbar5 = this.toolbar;
        if (sGToolbar5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        sGToolbar5.setSubTitle("");
    }

    /**
     * Reads the launch payload, then builds the theme list and its adapter. It must run before
     * bindViews, which attaches this adapter to the RecyclerView and reads aInData.
     */
    private final void initData() {
        InDataWrapper.Companion wrapperCompanion = InDataWrapper.Companion;
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // A null wrapper and null data are both treated as a missing payload. The cast below
        // assumes that any payload present is a ModeInData.
        InDataWrapper wrapper = wrapperCompanion.fromIntent(intent);
        ModeInData modeInData = null;
        if (wrapper != null) {
            modeInData = (ModeInData) wrapper.getData();
        }
        // The two fields are set only together. On a miss, closeWithResult is called and the
        // method then continues to build the theme list below.
        if (wrapper != null && modeInData != null) {
            this.inData = wrapper;
            this.aInData = modeInData;
        } else {
            this.closeWithResult();
        }
        // Fourteen presets, shown left to right in this order. The index of a preset here is the
        // position that a tap on its swatch reports.
        ThemePreset[] themes = new ThemePreset[]{ThemePreset.BlackWhite,
                ThemePreset.WhiteBlack, ThemePreset.BlackGray,
                ThemePreset.AppleLightBlack, ThemePreset.NewLightDark,
                ThemePreset.GrayAppleLight, ThemePreset.BlueGrayGray,
                ThemePreset.BlueGrayGray2, ThemePreset.EbonyPewter,
                ThemePreset.TerrariumGray,
                ThemePreset.EclipseSoyabean,
                ThemePreset.AdobeBlueLight,
                ThemePreset.RedRoseChampagne,
                ThemePreset.AppleLightBrown};
        ArrayList<ThemePreset> newThemes = CollectionsKt.arrayListOf(themes);
        this.colorThemes.addAll(newThemes);
        // The adapter receives the live colorThemes list rather than a copy, plus a new
        // PrefsFontStyleProvider.
        adapter = new ColorThemeAdapter(this, colorThemes, new PrefsFontStyleProvider());
        ColorThemeAdapter colorThemeAdapter = adapter;
        if (colorThemeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The adapter is not attached to any view yet; bindViews attaches it to the RecyclerView.
        colorThemeAdapter.notifyDataSetChanged();
    }

    /**
     * Precondition: initData must already have set inData. If it has not, this throws
     * UninitializedPropertyAccessException before any result is set.
     * IntentHelper.setResultAndFinish receives both the incoming wrapper and the result.
     */
    public final void finishWithOutData(OutData aOutData) {
        Intrinsics.checkParameterIsNotNull(aOutData, "aOutData");
        IntentHelper intentHelper = new IntentHelper(this);
        InDataWrapper<ModeInData> wrapper = this.inData;
        if (wrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inData");
            throw null;
        }
        intentHelper.setResultAndFinish(wrapper, aOutData);
    }

    /**
     * Every exit in this class passes through here with Core.OutData's default type; no other
     * OutData value is built in this file.
     */
    public final void closeWithResult() {
        this.finishWithOutData(new OutData(com.valneto.tambolagenerator.Core.OutData.Companion.getDefaultType()));
    }

    /**
     * Shared by the theme tap and the style buttons. The order matters: the global ColorConsts is
     * rebuilt first from the stored theme and the stored ticket style, because applyColors and
     * updateStyleButtons read only that global. After the repaint, the swatch strip is rebound.
     */
    public final void onThemeChanged() {
        // The new global combines two stored values, so a change to either the theme or the ticket
        // style needs this rebuild before it shows.
        AppGlobals.Companion.setColorConstants(new ColorConsts(SharedPrefs.prefs.getDefaultTheme(), SharedPrefs.prefs.getTicketStyle()));
        this.applyColors();
        ColorThemeAdapter colorThemeAdapter = this.adapter;
        if (colorThemeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        colorThemeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the same list object that the adapter renders, so a caller that changes it also
     * changes the strip's data.
     */
    public final ArrayList<ThemePreset> getColorThemes() {
        return this.colorThemes;
    }

    /**
     * Finds every view, sets fonts, builds the theme strip, wires all listeners and ends with
     * applyColors, which also sets the first highlights and the slider position. It needs
     * setContentView, initData and setupToolbar to have run. Each findViewById result is checked
     * non-null, so a missing id throws at once.
     */
    public final void bindViews() {
        View findViewById = this.findViewById(R.id.rl_top_main);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<RelativeLayout>(R.id.rl_top_main)");
        this.rlTopMain = (RelativeLayout) findViewById;
        View findViewById2 = this.findViewById(R.id.rl_caller);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.rl_caller)");
        this.rlCaller = (RelativeLayout) findViewById2;
        View findViewById3 = this.findViewById(R.id.tv_caller);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.tv_caller)");
        this.tvCaller = (TextView) findViewById3;
        View findViewById4 = this.findViewById(R.id.btnCallerAuto);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.btnCallerAuto)");
        this.buttonCallerAuto = (Button) findViewById4;
        View findViewById5 = this.findViewById(R.id.btnCallerManual);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.btnCallerManual)");
        this.buttonCallerManual = (Button) findViewById5;
        View findViewById6 = this.findViewById(R.id.sb_caller_interval);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(R.id.sb_caller_interval)");
        this.sbCallerInterval = (AppCompatSeekBar) findViewById6;
        View findViewById7 = this.findViewById(R.id.rl_board);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "findViewById(R.id.rl_board)");
        this.rlBoard = (RelativeLayout) findViewById7;
        View findViewById8 = this.findViewById(R.id.tv_board);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "findViewById(R.id.tv_board)");
        this.tvBoard = (TextView) findViewById8;
        View findViewById9 = this.findViewById(R.id.btn1to90);
        Intrinsics.checkExpressionValueIsNotNull(findViewById9, "findViewById(R.id.btn1to90)");
        this.button1to90 = (Button) findViewById9;
        View findViewById10 = this.findViewById(R.id.btn1to75);
        Intrinsics.checkExpressionValueIsNotNull(findViewById10, "findViewById(R.id.btn1to75)");
        this.button1to75 = (Button) findViewById10;
        View findViewById11 = this.findViewById(R.id.btn1to30);
        Intrinsics.checkExpressionValueIsNotNull(findViewById11, "findViewById(R.id.btn1to30)");
        this.button1to30 = (Button) findViewById11;
        View findViewById12 = this.findViewById(R.id.btnAtoZ);
        Intrinsics.checkExpressionValueIsNotNull(findViewById12, "findViewById(R.id.btnAtoZ)");
        this.buttonAtoZ = (Button) findViewById12;
        View findViewById13 = this.findViewById(R.id.rl_audio);
        Intrinsics.checkExpressionValueIsNotNull(findViewById13, "findViewById(R.id.rl_audio)");
        this.rlAudio = (RelativeLayout) findViewById13;
        View findViewById14 = this.findViewById(R.id.tv_audio);
        Intrinsics.checkExpressionValueIsNotNull(findViewById14, "findViewById(R.id.tv_audio)");
        this.tvAudio = (TextView) findViewById14;
        View findViewById15 = this.findViewById(R.id.tv_selected_audio);
        Intrinsics.checkExpressionValueIsNotNull(findViewById15, "findViewById(R.id.tv_selected_audio)");
        this.tvSelectedAudio = (TextView) findViewById15;
        View findViewById16 = this.findViewById(R.id.iv_arrow);
        Intrinsics.checkExpressionValueIsNotNull(findViewById16, "findViewById(R.id.iv_arrow)");
        this.ivArrow = (ImageView) findViewById16;
        View findViewById17 = this.findViewById(R.id.rl_theme);
        Intrinsics.checkExpressionValueIsNotNull(findViewById17, "findViewById(R.id.rl_theme)");
        this.rlTheme = (RelativeLayout) findViewById17;
        View findViewById18 = this.findViewById(R.id.tv_theme);
        Intrinsics.checkExpressionValueIsNotNull(findViewById18, "findViewById(R.id.tv_theme)");
        this.tvTheme = (TextView) findViewById18;
        View findViewById19 = this.findViewById(R.id.recyler_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById19, "findViewById(R.id.recyler_view)");
        this.recyclerView = (RecyclerView) findViewById19;
        View findViewById20 = this.findViewById(R.id.rl_style);
        Intrinsics.checkExpressionValueIsNotNull(findViewById20, "findViewById(R.id.rl_style)");
        this.rlStyle = (RelativeLayout) findViewById20;
        View findViewById21 = this.findViewById(R.id.tv_style);
        Intrinsics.checkExpressionValueIsNotNull(findViewById21, "findViewById(R.id.tv_style)");
        this.tvStyle = (TextView) findViewById21;
        View findViewById22 = this.findViewById(R.id.btnPlain);
        Intrinsics.checkExpressionValueIsNotNull(findViewById22, "findViewById(R.id.btnPlain)");
        this.buttonPlain = (Button) findViewById22;
        View findViewById23 = this.findViewById(R.id.btnBold);
        Intrinsics.checkExpressionValueIsNotNull(findViewById23, "findViewById(R.id.btnBold)");
        this.buttonBold = (Button) findViewById23;
        View findViewById24 = this.findViewById(R.id.playerTicketView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById24, "findViewById(R.id.playerTicketView)");
        this.playerTicketView = (PlayerTicketView) findViewById24;
        // Section titles get the bold face and every option button gets the regular one.
        Typeface bold = ViewUtils.getBoldTypeface();
        Typeface regular = ViewUtils.getRegularTypeface();
        TextView textView = this.tvCaller;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_caller");
            throw null;
        }
        textView.setTypeface(bold);
        TextView textView2 = this.tvAudio;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_audio");
            throw null;
        }
        textView2.setTypeface(bold);
        TextView textView3 = this.tvBoard;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_board");
            throw null;
        }
        textView3.setTypeface(bold);
        TextView textView4 = this.tvTheme;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_theme");
            throw null;
        }
        textView4.setTypeface(bold);
        TextView textView5 = this.tvStyle;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_style");
            throw null;
        }
        textView5.setTypeface(bold);
        Button button = this.buttonCallerAuto;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCallerAuto");
            throw null;
        }
        button.setTypeface(regular);
        Button button2 = this.buttonCallerManual;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCallerManual");
            throw null;
        }
        button2.setTypeface(regular);
        Button button3 = this.button1to90;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to90");
            throw null;
        }
        button3.setTypeface(regular);
        Button button4 = this.button1to75;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to75");
            throw null;
        }
        button4.setTypeface(regular);
        Button button5 = this.button1to30;
        if (button5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to30");
            throw null;
        }
        button5.setTypeface(regular);
        Button button6 = this.buttonAtoZ;
        if (button6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAtoZ");
            throw null;
        }
        button6.setTypeface(regular);
        Button button7 = this.buttonPlain;
        if (button7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlain");
            throw null;
        }
        button7.setTypeface(regular);
        Button button8 = this.buttonBold;
        if (button8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBold");
            throw null;
        }
        button8.setTypeface(regular);
        // A horizontal strip, not reversed.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(llm);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
        ColorThemeAdapter colorThemeAdapter = this.adapter;
        if (colorThemeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Attaches the adapter that initData created; if initData had not run, the check above
        // throws.
        recyclerView3.setAdapter(colorThemeAdapter);
        RecyclerView recyclerView4 = this.recyclerView;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
        RecyclerView recyclerView5 = this.recyclerView;
        if (recyclerView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        // Tapping a theme stores it and re-applies the colors
        recyclerView4.addOnItemTouchListener(new RecyclerTouchListener(
                this,
                recyclerView5,
                new RecyclerItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        // The position indexes colorThemes directly. This works because the
                        // adapter renders that same list in the same order.
                        ThemePreset colorTheme = getColorThemes().get(position);
                        Intrinsics.checkExpressionValueIsNotNull(colorTheme, "arColorThemes[position]");
                        ThemePreset item = colorTheme;
                        // Only the preset's color theme is stored. onThemeChanged then combines it
                        // with the stored ticket style into the new global colors.
                        SharedPrefs.prefs.setDefaultTheme(item.getColorTheme());
                        GameSettingsActivity.this.onThemeChanged();
                    }

                    // Long presses are accepted and ignored.
                    @Override
                    public void onItemLongClick(View view, int position) {
                        Intrinsics.checkParameterIsNotNull(view, "view");
                    }
                }));

        RecyclerView recyclerView6 = this.recyclerView;
        if (recyclerView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        // The spacing is given in dp and converted with ViewUtils.dpToPx before it goes to the
        // decoration.
        recyclerView6.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(12)));
        RelativeLayout relativeLayout = this.rlAudio;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_audio");
            throw null;
        }

        relativeLayout.setClickable(true);
        relativeLayout = this.rlAudio;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_audio");
            throw null;
        }

        // Opens the audio settings screen. Nothing is read back when it returns; instead onResume
        // re-reads the audio language from SharedPrefs and updates the label.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioSettingsActivity.launcher.start(GameSettingsActivity.this, new AudioSettingsActivity.AudioInData());
            }
        });
        ModeInData modeInData = this.aInData;
        if (modeInData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aInData");
            throw null;
        }

        // Caller mode keeps the board row and hides the ticket style row. Every other mode hides
        // the board row and binds a styled preview ticket in its place.
        if (modeInData.getMode() == GameType.Caller) {
            RelativeLayout rlStyle = this.rlStyle;
            if (rlStyle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rl_style");
                throw null;
            }

            rlStyle.setVisibility(View.GONE);

        } else {
            RelativeLayout rlBoard = this.rlBoard;
            if (rlBoard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rl_board");
                throw null;
            }

            rlBoard.setVisibility(View.GONE);
            // Preview ticket showing the current style
            Ticket ticket = new Ticket("Preview");
            // Four of the preview ticket's numbers, picked at random. They are passed to
            // bindPlayer as the picked numbers, together with the ticket and the true flag.
            ArrayList<String> pickedNumbers = new ArrayList<>();
            // If the ticket has fewer than four numbers, take returns all of them.
            pickedNumbers.addAll(CollectionsKt.take(CollectionsKt.shuffled(ticket.getAllNumbers(), Random.Default), 4));
            PlayerTicketView playerTicketView = this.playerTicketView;
            if (playerTicketView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerTicketView");
                throw null;
            }

            // The preview wraps the single ticket in a PaperlessTicket that carries the ticket's
            // own name.
            playerTicketView.bindPlayer(
                    new PaperlessTicket(ticket.getTicketName(), CollectionsKt.listOf(ticket)),
                    pickedNumbers,
                    true);
            playerTicketView = this.playerTicketView;
            if (playerTicketView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerTicketView");
                throw null;
            }

            playerTicketView.setOptions(PlayerTicketView.PlayerTicketOption.Tickets, TicketView.ViewMode.View);
        }

        Button button1 = this.buttonCallerAuto;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCallerAuto");
            throw null;
        }

        // Both caller buttons share one listener, which tells them apart by view id.
        button1.setOnClickListener(this.callerClickListener);
        button1 = this.buttonCallerManual;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCallerManual");
            throw null;
        }

        button1.setOnClickListener(this.callerClickListener);
        AppCompatSeekBar appCompatSeekBar;
        // SeekBar.setMin exists only from API 26. Older versions keep a fixed minimum of 0, so on
        // both paths the range starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appCompatSeekBar = this.sbCallerInterval;
            if (appCompatSeekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
                throw null;
            }

            appCompatSeekBar.setMin(0);
        }

        appCompatSeekBar = this.sbCallerInterval;
        if (appCompatSeekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
            throw null;
        }

        // Progress is an index into the calling-interval options, not a number of seconds. With
        // five options the range is 0 to 4, and progress 2 selects the third option.
        appCompatSeekBar.setMax(SharedPrefs.prefs.getCallingIntervalOptions().size() - 1);
        appCompatSeekBar = this.sbCallerInterval;
        if (appCompatSeekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
            throw null;
        }

        appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags are stored. updateCallerViews itself calls setProgress, which
                // reaches this listener with fromUser false; without this check, every refresh
                // would also rewrite the stored interval.
                if (fromUser) {
                    // When bar is null, index 3 is used. Like progress, it indexes the options
                    // list, so it means the fourth option, not 3 seconds.
                    int newInterval = bar != null ? bar.getProgress() : 3;
                    // The stored value is the option at that index, so the slider position and the
                    // stored interval come from the same list.
                    SharedPrefs.prefs.setCallingInterval(SharedPrefs.prefs.getCallingIntervalOptions().get(newInterval));
                    GameSettingsActivity.this.updateCallerViews();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        button1 = this.button1to90;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to90");
            throw null;
        }

        // All four board buttons share boardClickListener, which asks for confirmation before it
        // changes the board.
        button1.setOnClickListener(this.boardClickListener);
        button1 = this.button1to75;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to75");
            throw null;
        }

        button1.setOnClickListener(this.boardClickListener);
        button1 = this.button1to30;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1to30");
            throw null;
        }

        button1.setOnClickListener(this.boardClickListener);
        button1 = this.buttonAtoZ;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAtoZ");
            throw null;
        }

        button1.setOnClickListener(this.boardClickListener);
        button1 = this.buttonPlain;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlain");
            throw null;
        }

        // The Plain and Bold buttons share styleClickListener.
        button1.setOnClickListener(this.styleClickListener);
        button1 = this.buttonBold;
        if (button1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBold");
            throw null;
        }

        button1.setOnClickListener(this.styleClickListener);
        TextView textView1 = this.tvSelectedAudio;
        if (textView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_selected_audio");
            throw null;
        }

        // Shows the English name of the stored audio language. onResume repeats this so that the
        // label follows changes made on the audio screen.
        textView1.setText(SharedPrefs.prefs.getAudioLanguage().getEnglishName());
        // Called last, so every view above already exists. It also sets the caller, board and
        // style highlights and the slider position.
        this.applyColors();
    }

    /**
     * The order is required. The layout must exist before any findViewById, initData must build
     * the adapter and read aInData before bindViews uses them, and setupToolbar must set the
     * toolbar field before the applyColors call at the end of bindViews repaints it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_settings);
        Logger.debug("GSA: ALC", "onCreate");
        this.initData();
        this.setupToolbar();
        this.bindViews();
    }

    /**
     * Only logs the lifecycle event. Each choice was already stored when it was made, so nothing
     * is saved here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("GSA: ALC", "onDestroy");
    }

    /**
     * Runs after onCreate and again after returning from the audio settings screen, so the label
     * picks up a language chosen there. The other rows are not refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TextView textView = this.tvSelectedAudio;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_selected_audio");
            throw null;
        }

        textView.setText(SharedPrefs.prefs.getAudioLanguage().getEnglishName());
    }

    /**
     * The highlight is set only in Caller mode, because the board row is hidden in every other
     * mode. The current board comes from the global caller store, not from SharedPrefs.
     */
    public final void updateBoardButtons() {
        ModeInData modeInData = this.aInData;
        if (modeInData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aInData");
            throw null;
        }

        if (modeInData.getMode() == GameType.Caller) {
            BoardType currentBoard = AppGlobals.Companion.getCallerStore().getBoardType();
            // The full group of four is passed each time, so highlightButton also resets the three
            // buttons that are not selected. A board value outside these four cases leaves all
            // four buttons as they were.
            Button[] buttons = new Button[]{this.button1to90, this.button1to75, this.button1to30, this.buttonAtoZ};
            switch(currentBoard) {
                case T1to90:
                    Button boardButton = this.button1to90;
                    if (boardButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btn1to90");
                        throw null;
                    }

                    this.highlightButton(boardButton, CollectionsKt.listOf(buttons));
                    break;
                case T1to75:
                    boardButton = this.button1to75;
                    if (boardButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btn1to75");
                        throw null;
                    }

                    this.highlightButton(boardButton, CollectionsKt.listOf(buttons));
                    break;
                case T1to30:
                    boardButton = this.button1to30;
                    if (boardButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btn1to30");
                        throw null;
                    }

                    this.highlightButton(boardButton, CollectionsKt.listOf(buttons));
                    break;
                case TAtoZ0to9:
                    boardButton = this.buttonAtoZ;
                    if (boardButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnAtoZ");
                        throw null;
                    }

                    this.highlightButton(boardButton, CollectionsKt.listOf(buttons));
            }
        }
    }

    /**
     * Rebuilds the caller row entirely from SharedPrefs. The stored mode decides which button is
     * highlighted, the Auto label and whether the slider shows; the stored interval decides the
     * slider position and the seconds shown. It is called from applyColors, from both caller
     * buttons and from the slider, and works the same whichever one calls it.
     */
    public final void updateCallerViews() {
        CallerMode callerMode = SharedPrefs.prefs.getCallerMode();
        Button[] buttons = new Button[]{this.buttonCallerAuto, this.buttonCallerManual};
        boolean auto = callerMode == CallerMode.Auto;
        int interval = SharedPrefs.prefs.getCallingInterval();
        // indexOf returns -1 when the stored interval is not one of the options. setProgress then
        // clamps that to the slider's minimum, which is the first option, while the Auto label
        // still shows the stored seconds.
        int index = SharedPrefs.prefs.getCallingIntervalOptions().indexOf(interval);
        Button btn;
        if (auto) {
            btn = this.buttonCallerAuto;
            if (btn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCallerAuto");
                throw null;
            }

            // Example: a stored interval of 5 gives the label "Auto 5s".
            btn.setText("Auto " + interval + "s");
            AppCompatSeekBar appCompatSeekBar = this.sbCallerInterval;
            if (appCompatSeekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
                throw null;
            }

            // The interval slider appears only in auto mode.
            appCompatSeekBar.setVisibility(View.VISIBLE);
            btn = this.buttonCallerAuto;
            if (btn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCallerAuto");
                throw null;
            }

            this.highlightButton(btn, CollectionsKt.listOf(buttons));
        } else {
            btn = this.buttonCallerAuto;
            if (btn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCallerAuto");
                throw null;
            }

            btn.setText("Auto");
            AppCompatSeekBar appCompatSeekBar = this.sbCallerInterval;
            if (appCompatSeekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
                throw null;
            }

            // In manual mode the auto button drops its interval suffix.
            appCompatSeekBar.setVisibility(View.GONE);
            btn = this.buttonCallerManual;
            if (btn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCallerManual");
                throw null;
            }

            this.highlightButton(btn, CollectionsKt.listOf(buttons));
        }

        AppCompatSeekBar seekBar = this.sbCallerInterval;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
            throw null;
        }

        // This is set in both modes, so the hidden slider also keeps the right position. Because
        // the listener ignores changes that are not from the user, this call stores nothing.
        seekBar.setProgress(index);

        // Any exception while tinting, such as one from a null drawable, is only printed. The
        // mode, label and position above have already been applied by then.
        try {
            seekBar = this.sbCallerInterval;
            if (seekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
                throw null;
            }

            // SRC_ATOP tints the track, and below the thumb, in the theme's text color while
            // keeping their shapes.
            seekBar.getProgressDrawable().setColorFilter(AppGlobals.Companion.getColorConstants().getTextColor(), PorterDuff.Mode.SRC_ATOP);
            seekBar = this.sbCallerInterval;
            if (seekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sb_caller_interval");
                throw null;
            }

            seekBar.getThumb().setColorFilter(AppGlobals.Companion.getColorConstants().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the font style from the global ColorConsts, not from SharedPrefs, so a new style shows
     * only after onThemeChanged has rebuilt that global. A style outside Plain and Bold highlights
     * nothing.
     */
    public final void updateStyleButtons() {
        Button[] buttons = new Button[]{this.buttonPlain, this.buttonBold};
        FontStyle fontStyle = AppGlobals.Companion.getColorConstants().getFontStyle();
        switch (fontStyle) {
            case Plain:
                Button btn = this.buttonPlain;
                if (btn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPlain");
                    throw null;
                }
                this.highlightButton(btn, CollectionsKt.listOf(buttons));
                break;
            case Bold:
                btn = this.buttonBold;
                if (btn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnBold");
                    throw null;
                }
                this.highlightButton(btn, CollectionsKt.listOf(buttons));
                break;
        }
    }

    /**
     * Repaints every row from the global ColorConsts, hidden rows included, and calls the three
     * update methods because the highlight colors are also theme colors. It needs the views from
     * bindViews and the toolbar from setupToolbar; any field still unset throws.
     */
    public final void applyColors() {
        RelativeLayout relativeLayout = this.rlTopMain;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewGroup");
            throw null;
        }
        // The outer layout and each row container get the background color, and every title gets
        // the text color.
        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        SGToolbar sGToolbar = this.toolbar;
        if (sGToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        sGToolbar.applyColors();
        relativeLayout = this.rlCaller;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_caller");
            throw null;
        }

        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        TextView textView = this.tvCaller;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_caller");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        // Each section's highlight is redrawn right after its colors, because highlightButton uses
        // the same theme colors.
        this.updateCallerViews();
        relativeLayout = this.rlBoard;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_board");
            throw null;
        }

        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        textView = this.tvBoard;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_board");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        this.updateBoardButtons();
        relativeLayout = this.rlAudio;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_audio");
            throw null;
        }

        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        textView = this.tvAudio;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_audio");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        textView = this.tvSelectedAudio;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_selected_audio");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        ImageView imageView = this.ivArrow;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iv_arrow");
            throw null;
        }

        imageView.setColorFilter(AppGlobals.Companion.getColorConstants().getTextColor());
        relativeLayout = this.rlTheme;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_theme");
            throw null;
        }

        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        textView = this.tvTheme;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_theme");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        ViewGroup viewGroup = this.recyclerView;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        viewGroup.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        relativeLayout = this.rlStyle;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rl_style");
            throw null;
        }

        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        textView = this.tvStyle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_style");
            throw null;
        }

        textView.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
        this.updateStyleButtons();
        PlayerTicketView playerTicketView = this.playerTicketView;
        if (playerTicketView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerTicketView");
            throw null;
        }

        // The preview ticket repaints itself. In Caller mode it was never bound, but it is still
        // asked to apply the theme.
        playerTicketView.applyTheme();
        // The status bar takes the screen's background color.
        IntentHelper.Companion.setStatusBarColor(this, AppGlobals.Companion.getColorConstants().getBackgroundColor());
    }

    /**
     * Paints one selection group in place. The selected button gets background-colored text and
     * the text color as its first background color. Every other button gets text-colored text and
     * the background color first. The second background color is the text color in both cases. If
     * selectedButton is not in the list, every listed button is drawn unselected.
     */
    public final void highlightButton(Button selectedButton, List<? extends Button> buttons) {
        Intrinsics.checkParameterIsNotNull(selectedButton, "highlighButton");
        Intrinsics.checkParameterIsNotNull(buttons, "buttons");
        for (Button button : buttons) {
            // areEqual falls back to equals, which for views means the same instance, so only the
            // exact button passed in counts as selected.
            if (Intrinsics.areEqual(button, selectedButton)) {
                button.setTextColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
                ViewUtils.applyRoundedStrokeBackground(button,
                        this.buttonCornerRadiusPx,
                        AppGlobals.Companion.getColorConstants().getTextColor(),
                        AppGlobals.Companion.getColorConstants().getTextColor());
            } else {
                button.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
                ViewUtils.applyRoundedStrokeBackground(button,
                        this.buttonCornerRadiusPx,
                        AppGlobals.Companion.getColorConstants().getBackgroundColor(),
                        AppGlobals.Companion.getColorConstants().getTextColor());
            }
        }
    }

    /**
     * Stores the chosen caller mode and redraws the row. A view id it does not recognize stores
     * nothing, but the row is still redrawn.
     */
    private final View.OnClickListener callerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            int id = it.getId();
            switch (id) {
                case R.id.btnCallerAuto:
                    SharedPrefs.prefs.setCallerMode(CallerMode.Auto);
                    break;
                case R.id.btnCallerManual:
                    SharedPrefs.prefs.setCallerMode(CallerMode.Manual);
                    break;
            }
            GameSettingsActivity.this.updateCallerViews();
        }
    };
    /**
     * Maps the tapped button to a board and asks for confirmation only if that board differs from
     * the one in the global caller store. Tapping the current board does nothing.
     */
    private final View.OnClickListener boardClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            // Held in a Ref so that the dialog's Yes listener below reads the board chosen on this
            // tap.
            final Ref.ObjectRef<BoardType> selectedBoard = new Ref.ObjectRef<>();
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            int id = it.getId();
            switch (id) {
                case R.id.btn1to30:
                    selectedBoard.element = BoardType.T1to30;
                    break;
                case R.id.btn1to75:
                    selectedBoard.element = BoardType.T1to75;
                    break;
                case R.id.btn1to90:
                    selectedBoard.element = BoardType.T1to90;
                    break;
                case R.id.btnAtoZ:
                    selectedBoard.element = BoardType.TAtoZ0to9;
                    break;
                // Any other id falls back to the 1 to 90 board.
                default:
                    selectedBoard.element = BoardType.T1to90;
            }
            // The comparison is against the global caller store, the same source
            // updateBoardButtons highlights from.
            if (AppGlobals.Companion.getCallerStore().getBoardType() != selectedBoard.element) {
                AlertDialog.Builder builder;
                // The custom dialog style is applied only from API 21 upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(GameSettingsActivity.this, R.style.AlertDialogCustom);
                } else {
                    builder = new AlertDialog.Builder(GameSettingsActivity.this);
                }

                // The message names the target board through boardName().
                String message = "Your current game will be ended. Are you sure you want to change the game board to "
                        + selectedBoard.element.boardName()
                        + "?";
                builder.setTitle("Change Board").setMessage(message)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // The new board is stored only on Yes, and the highlight
                                        // is then redrawn from the store.
                                        AppGlobals.Companion.getCallerStore().setBoardType(selectedBoard.element);
                                        GameSettingsActivity.this.updateBoardButtons();
                                    }
                                }
                        )
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Cancel does more than dismiss the dialog: it leaves the
                                        // whole screen through closeWithResult with the default
                                        // result.
                                        GameSettingsActivity.this.closeWithResult();
                                    }
                                }
                        ).show();

            }

        }
    };
    /**
     * Stores the ticket style and then calls onThemeChanged, not updateStyleButtons directly,
     * because updateStyleButtons reads the style from the global ColorConsts, which onThemeChanged
     * first rebuilds from SharedPrefs. A view id it does not recognize stores nothing, but the
     * colors are still rebuilt.
     */
    private final View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            int id = it.getId();
            switch (id) {
                case R.id.btnBold:
                    SharedPrefs.prefs.setTicketStyle(FontStyle.Bold);
                    break;
                case R.id.btnPlain:
                    SharedPrefs.prefs.setTicketStyle(FontStyle.Plain);
            }

            GameSettingsActivity.this.onThemeChanged();
        }
    };
}
