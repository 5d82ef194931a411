/*
 * Shows which players won each pattern in a game. It reads a GameResultInData (a PatternTracker
 * and the picked numbers) from the launching intent, copies the tracker's results into one winners
 * list, and shows that list through WinnersAdapter in a RecyclerView. onCreate runs loadInData,
 * then setupToolbar, then initRecyclerView: the toolbar subtitle reads activityInData, and the
 * list needs the adapter that loadInData builds. Tapping a row opens CreatePlayersActivity in view
 * mode for that pattern's players. The right toolbar button opens WinningPatternListActivity for
 * editing; when it returns patterns, onActivityResult checks them again against the picked numbers
 * and refills the same winners list.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.Screen;

import com.valneto.tambolagenerator.Core.SGToolbar;
import com.valneto.tambolagenerator.Core.InData;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.InDataWrapper;
import com.valneto.tambolagenerator.Core.OutDataWrapper;
import com.valneto.tambolagenerator.Core.IntentHelper;
import com.valneto.tambolagenerator.Core.BottomSpaceDecoration;
import com.valneto.tambolagenerator.Core.RecyclerTouchListener;
import com.valneto.tambolagenerator.Core.RecyclerItemClickListener;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternResult;
import com.valneto.tambolagenerator.Patterns.PatternTracker;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import com.valneto.tambolagenerator.Patterns.winners.adapter.WinnersAdapter;
import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class GameResultActivity extends AppCompatActivity {
    /**
     * Static entry point; its start method launches this activity with Screen.GameResult.ordinal()
     * as the request code.
     */
    public static final GameResultCompanion COMPANION = new GameResultCompanion(null);
    /**
     * Wrapper exactly as read from the intent; finishWithResult hands it back to
     * IntentHelper.setResultAndFinish, so it must be set before any result is returned.
     */
    private InDataWrapper<GameResultInData> inData;
    /**
     * Payload taken from inData; it supplies the tracker and picked numbers for the subtitle, the
     * first winners, rechecks and the winner details screen.
     */
    private GameResultInData activityInData;
    /**
     * One list instance is shared with WinnersAdapter and the tap handler, so it is cleared and
     * refilled, never replaced; otherwise the adapter would keep showing a stale list.
     */
    private ArrayList<PatternResult> winners = new ArrayList<>();
    private RecyclerView recyclerView;
    private WinnersAdapter adapter;
    private SGToolbar toolbar;
    private RelativeLayout rootLayout;

    /**
     * Every read of the toolbar field is null-checked; if findViewById found no toolbar,
     * Intrinsics throws UninitializedPropertyAccessException, so the following throw null is never
     * reached.
     */
    private final void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        SGToolbar toolbar1 = this.toolbar;
        if (toolbar1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        setSupportActionBar(toolbar1);
        SGToolbar toolbar2 = this.toolbar;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        // Both toolbar buttons are shown.
        toolbar2.setLeftButtonVisibility(View.VISIBLE);
        SGToolbar toolbar3 = this.toolbar;
        if (toolbar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        toolbar3.setRightButtonVisibility(View.VISIBLE);
        SGToolbar toolbar4 = this.toolbar;
        if (toolbar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        // Click handler for the left toolbar button
        final class BackButtonClick extends Lambda implements Function1 {
            @Override
            public Object invoke(Object view) {
                onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Closes through finishWithDefaultResult rather than a plain finish, so the caller
                // always receives a result carrying the default type.
                GameResultActivity.this.finishWithDefaultResult();
            }

            BackButtonClick() {
                super(1);
            }
        }
        toolbar4.setLeftButtonOnClickListener(new BackButtonClick());
        SGToolbar toolbar5 = this.toolbar;
        if (toolbar5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        toolbar5.setRightButtonImageResource(R.drawable.ic_setting_white);
        SGToolbar toolbar6 = this.toolbar;
        if (toolbar6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        // Click handler for the right toolbar button, opens the dividend editor
        final class DividendsButtonClick extends Lambda implements Function1 {
            @Override
            public Object invoke(Object view) {
                onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Opens the pattern list in Edit mode under a custom label; its reply reaches
                // onActivityResult and is handled in the WinningPattern case.
                WinningPatternListActivity.InData inData = new WinningPatternListActivity.InData(WinningPatternListActivity.CreationMode.Edit);
                inData.setLabel("Change Dividends");
                WinningPatternListActivity.Companion.start(GameResultActivity.this, inData);
            }

            DividendsButtonClick() {
                super(1);
            }
        }
        toolbar6.setRightButtonOnClickListener(new DividendsButtonClick());
        SGToolbar toolbar7 = this.toolbar;
        if (toolbar7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        toolbar7.setTitle("Prize Winners");
        GameResultInData activityInData = this.activityInData;
        if (activityInData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aInData");
            throw null;
        }
        // Reading activityInData here is why this method must run after loadInData; an unfinished
        // game gets a subtitle marking the list as provisional.
        if (activityInData.getGameManager().getFinished()) {
            SGToolbar toolbar8 = this.toolbar;
            if (toolbar8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                throw null;
            }
            toolbar8.setSubTitle("");
        } else {
            SGToolbar toolbar8 = this.toolbar;
            if (toolbar8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                throw null;
            }
            toolbar8.setSubTitle("Game is still in progress");
        }
    }

    /**
     * Unwraps the intent payload, copies the tracker's current results into winners and builds the
     * adapter over that same list; initRecyclerView depends on the adapter being ready.
     */
    private final void loadInData() {
        InDataWrapper.Companion companion = InDataWrapper.Companion;
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        InDataWrapper<GameResultInData> fromIntent = companion.fromIntent(intent);
        GameResultInData intentData = fromIntent == null ? null : (GameResultInData) fromIntent.getData();
        // A missing wrapper or a wrapper with no payload ends the screen with the default result.
        if (fromIntent == null || intentData == null) {
            finishWithDefaultResult();
        } else {
            this.inData = fromIntent;
            this.activityInData = intentData;
        }
        ArrayList<PatternResult> arrayList = this.winners;
        GameResultInData gameResultInData = this.activityInData;
        if (gameResultInData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aInData");
            gameResultInData = null;
        }
        // addAll onto the existing list, not a new one, so the adapter created next shares it with
        // later refreshes.
        arrayList.addAll(gameResultInData.getGameManager().getResults());
        this.adapter = new WinnersAdapter(this, this.winners);
    }

    /**
     * Returns aOutData to the caller together with the original input wrapper; IntentHelper sets
     * the result and finishes the activity.
     */
    public final void finishWithResult(GameResultOutData aOutData) {
        Intrinsics.checkParameterIsNotNull(aOutData, "aOutData");
        IntentHelper intentHelper = new IntentHelper(this);
        InDataWrapper<GameResultInData> inDataWrapper = this.inData;
        if (inDataWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inData");
            inDataWrapper = null;
        }
        intentHelper.setResultAndFinish(inDataWrapper, aOutData);
    }

    public final void finishWithDefaultResult() {
        // The result type comes from OutData.Companion.getDefaultType(), the same one sent when
        // the back button is pressed.
        finishWithResult(new GameResultOutData(OutData.Companion.getDefaultType()));
    }

    /**
     * Read by the tap handler, so a row position indexes the same list the adapter draws.
     */
    public final ArrayList<PatternResult> getWinners() {
        return this.winners;
    }

    /**
     * Finds the root layout and list views, wires layout manager, animator, adapter, tap handling
     * and spacing, then applies theme colours last, once both views are known.
     */
    public final void initRecyclerView() {
        this.rootLayout = findViewById(R.id.rl_top_main);
        this.recyclerView = findViewById(R.id.recyler_view);
        // Not laid out in reverse, so winners run top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = this.recyclerView;
        WinnersAdapter winnersAdapter = null;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView2 = null;
        }
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView3 = null;
        }
        WinnersAdapter winnersAdapter2 = this.adapter;
        if (winnersAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            winnersAdapter = winnersAdapter2;
        }
        recyclerView3.setAdapter(winnersAdapter);
        RecyclerView recyclerView4 = this.recyclerView;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView4 = null;
        }
        RecyclerView recyclerView5 = this.recyclerView;
        if (recyclerView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView5 = null;
        }
        // A tap at position i opens details for winners[i]; because the adapter draws this same
        // list, the row and the item match. Long presses do nothing beyond the parameter check.
        recyclerView4.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView5, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Object obj = GameResultActivity.this.getWinners().get(i);
                Intrinsics.checkExpressionValueIsNotNull(obj, "winners[position]");
                PatternResult winner = (PatternResult) obj;
                GameResultActivity.this.openWinnerDetails(winner);
            }

            @Override
            public void onItemLongClick(View view, int i) {
                Intrinsics.checkParameterIsNotNull(view, "view");
            }
        }));
        RecyclerView recyclerView6 = this.recyclerView;
        if (recyclerView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            recyclerView6 = null;
        }
        // Adds a bottom space of 12 dp, converted to pixels by ViewUtils.dpToPx.
        recyclerView6.addItemDecoration(new BottomSpaceDecoration(ViewUtils.dpToPx(12)));
        applyTheme();
    }

    /**
     * Paints the root layout, the list and the status bar with the one background colour from
     * AppGlobals; it needs rootLayout and recyclerView already found.
     */
    public final void applyTheme() {
        RelativeLayout relativeLayout = this.rootLayout;
        RecyclerView recyclerView = null;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewGroup");
            relativeLayout = null;
        }
        relativeLayout.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        } else {
            recyclerView = recyclerView2;
        }
        recyclerView.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
        IntentHelper.Companion.setStatusBarColor(this, AppGlobals.Companion.getColorConstants().getBackgroundColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        try {
            // Request codes are the ordinals of Screen
            switch (Screen.values()[requestCode]) {
                case WinningPattern:
                    OutDataWrapper fromIntent = OutDataWrapper.Companion.fromIntent(intent);
                    if (fromIntent == null) {
                        return;
                    }
                    WinningPatternListActivity.OutData outData = (WinningPatternListActivity.OutData) fromIntent.getData();
                    // Winners are recomputed only when the reply's value equals
                    // OutData.Companion.getCurrentType() and it carries a non-null pattern list;
                    // any other reply leaves the list as it was.
                    if (outData != null && outData.getValue() == OutData.Companion.getCurrentType() && outData.getPatterns() != null) {
                        List<Pattern> patterns = outData.getPatterns();
                        GameResultInData gameResultInData = this.activityInData;
                        WinnersAdapter winnersAdapter = null;
                        if (gameResultInData == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("aInData");
                            gameResultInData = null;
                        }
                        // checkPatterns recomputes every winner from scratch for the edited
                        // patterns against the numbers already picked; the earlier results are not
                        // merged in.
                        List<PatternResult> newWinners = gameResultInData.getGameManager().checkPatterns(patterns, gameResultInData.getPickedNumbers());
                        // Clear then addAll keeps the adapter's list instance;
                        // notifyDataSetChanged then redraws every row, since the old and new lists
                        // can differ in length and order.
                        this.winners.clear();
                        this.winners.addAll(newWinners);
                        WinnersAdapter winnersAdapter2 = this.adapter;
                        if (winnersAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        } else {
                            winnersAdapter = winnersAdapter2;
                        }
                        winnersAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_game_result);
        loadInData();
        setupToolbar();
        initRecyclerView();
    }

    /**
     * Builds one PaperlessTicket per player that holds only that player's tickets which won this
     * pattern; a player whose ticket list is null is skipped. The screen then opens in view mode
     * with the picked numbers so the matches can be shown.
     */
    public final void openWinnerDetails(PatternResult patternResult) {
        Intrinsics.checkParameterIsNotNull(patternResult, "winner");
        ArrayList<PaperlessTicket> players = new ArrayList<>();
        // Goes through every key of getPlayerTickets and looks up each key's ticket list, so each
        // kept player appears once with that list.
        for (PaperlessTicket player : patternResult.getPlayerTickets().keySet()) {
            ArrayList<Ticket> tickets = patternResult.getPlayerTickets().get(player);
            if (tickets != null) {
                players.add(new PaperlessTicket(player.getName(), tickets));
            }
        }
        // The rebuilt players go in through both the constructor and setPlayers; the title is the
        // pattern's name.
        CreatePlayersActivity.InData inData = new CreatePlayersActivity.InData(players);
        inData.setMode(CreatePlayersActivity.Mode.View);
        GameResultInData gameResultInData = this.activityInData;
        if (gameResultInData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aInData");
            gameResultInData = null;
        }
        inData.setPickedNumbers(gameResultInData.getPickedNumbers());
        inData.setPlayers(players);
        inData.setTitle(patternResult.getName());
        // Exactly one player gives "Winner"; zero or two players both fall to "Winners", so a
        // pattern with 2 players shows "Winners".
        if (players.size() == 1) {
            inData.setSubtitle("Winner");
        } else {
            inData.setSubtitle("Winners");
        }
        CreatePlayersActivity.Companion.start(this, inData);
    }

    /**
     * Static helper for launching this activity from another one.
     */
    public static final class GameResultCompanion {
        private GameResultCompanion() {
        }

        /**
         * Wraps aInData in an intent for GameResultActivity, with Screen.GameResult.ordinal() as
         * the request code, so the caller can tell this screen's result apart.
         */
        public final void start(Activity fromActivtity, GameResultInData aInData) {
            Intrinsics.checkParameterIsNotNull(fromActivtity, "fromActivtity");
            Intrinsics.checkParameterIsNotNull(aInData, "aInData");
            new IntentHelper(fromActivtity).startWithData(aInData, GameResultActivity.class, Screen.GameResult.ordinal());
        }

        /**
         * The constructor taking a DefaultConstructorMarker only delegates to the private one;
         * COMPANION is built this way with null.
         */
        public GameResultCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Input payload for this screen, holding a non-null PatternTracker and a non-null list of
     * picked numbers; both are checked in the constructor and never reassigned.
     */
    public static final class GameResultInData extends InData {
        static {
            new InDataCompanion(null);
        }

        private final PatternTracker gameManager;
        /**
         * Picked numbers as strings; checkPatterns and CreatePlayersActivity both receive this
         * list.
         */
        private final List<String> pickedNumbers;

        public static final class InDataCompanion {
            private InDataCompanion() {
            }

            public InDataCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        public GameResultInData(PatternTracker gameManager, List<String> pickedNumbers) {
            // A null tracker or list fails here with an exception instead of failing later when
            // winners are computed.
            Intrinsics.checkParameterIsNotNull(gameManager, "gameManager");
            Intrinsics.checkParameterIsNotNull(pickedNumbers, "pickedNumbers");
            this.gameManager = gameManager;
            this.pickedNumbers = pickedNumbers;
        }

        public final PatternTracker getGameManager() {
            return this.gameManager;
        }

        public final List<String> getPickedNumbers() {
            return this.pickedNumbers;
        }
    }

    /**
     * Output payload for this screen; it carries only the int result type handed to OutData.
     */
    public static final class GameResultOutData extends OutData {
        static {
            new OutDataCompanion(null);
        }

        public static final class OutDataCompanion {
            private OutDataCompanion() {
            }

            public OutDataCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        /**
         * i is the result type, for example OutData.Companion.getDefaultType() when the screen is
         * closed with the back button.
         */
        public GameResultOutData(int i) {
            super(i);
        }
    }
}
