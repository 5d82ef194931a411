/*
 * Drives the number caller and the play board through Robolectric. Each game starts the way a user
 * starts it, from HomeActivity, and results are read from views, the text-to-speech shadow and the
 * GameStateStore objects in AppGlobals. Those stores and SharedPrefs are shared by all tests. So
 * each test first sets the board, caller mode and game-over flag it needs, and several put changed
 * preferences back at the end. Started screens are followed through the shadow's next started
 * activity. Results are handed back with receiveResult, because Robolectric does not deliver them
 * between activities by itself.
 */
package com.valneto.tambolagenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.game.BoardType;
import app.game.GameStateStore;
import app.game.GameType;
import app.game.SharedPrefs;
import app.game.TambolaNumbers;
import com.valneto.tambolagenerator.Paperless.CreateTickets.GameResultActivity;
import com.valneto.tambolagenerator.Paperless.GameSettingsActivity;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Patterns.Pattern;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class GeneratorActivityTest {

    /**
     * Set by openCaller and by the play-board test, so a later step can hand a Generator's result
     * back to the Home that launched it.
     */
    private HomeActivity home;

    /** A fresh caller game on the given board and mode, opened from Home's caller button. */
    private ActivityController<GeneratorActivity> openCaller(BoardType board, CallerMode mode) {
        SharedPrefs.prefs.setCallerMode(mode);
        GameStateStore store = AppGlobals.getCallerStore();
        store.setBoardType(board);
        // Ending whatever game the shared store holds means the Generator opens on fresh numbers
        // for this board, not on an earlier test's calls.
        store.setGameOver(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_caller).performClick();
        // Home only records the start request; next builds the Generator from that same Intent.
        return next(home, GeneratorActivity.class);
    }

    /**
     * Fails unless the last activity started from `from` is cls. It then builds that activity with
     * the recorded Intent, so the activity can find its input, and runs it through setup.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One manual call: clicks Call and returns the number now shown, which is the one just called.
     */
    private static String call(Activity a) {
        a.findViewById(R.id.btn_call).performClick();
        return text(a, R.id.tv_number);
    }

    /**
     * Binding row 0 directly gives the first item the adapter would show, with no dependence on
     * layout passes. View type 0 assumes a single row type.
     */
    private static String firstRow(RecyclerView rv, int textId) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void callerCallsEveryNumberOnceShowingMarkingListingAndSpeakingIt() {
        SharedPrefs.prefs.setAudioLanguage(AudioLanguage.Hindi);
        ActivityController<GeneratorActivity> controller = openCaller(BoardType.T1to90, CallerMode.Manual);
        Activity gen = controller.get();
        GameStateStore store = AppGlobals.getCallerStore();
        Set<String> called = new HashSet<>();
        // Ninety calls on a 1 to 90 board. Each number must be new and within range, so the set
        // reaching 90 proves every number was called exactly once.
        for (int i = 1; i <= 90; i++) {
            String n = call(gen);
            assertTrue("repeat or off-board " + n, called.add(n) && Integer.parseInt(n) <= 90);
            GridView board = gen.findViewById(R.id.gv_board);
            // Grid position is the number minus one; for example, 17 is at position 16.
            View cell = board.getAdapter().getView(Integer.parseInt(n) - 1, null, board);
            assertEquals(View.VISIBLE, cell.findViewById(R.id.selected_sign).getVisibility());
            // The newest call must head the last-picks list, and the speech shadow must have just
            // spoken it in the chosen language.
            assertEquals(n, firstRow(gen.findViewById(R.id.rv_last_picks), R.id.tv_value));
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            assertEquals(n, tts.getLastSpokenText());
            assertEquals(AudioLanguage.Hindi.getLocale(), tts.getCurrentLanguage());
            // Counts are checked only before the last call, because the 90th call ends the game
            // and empties both lists.
            if (i < 90) {
                assertEquals(i, store.getPickedNumbers().size());
                assertEquals(90 - i, store.getUnPickedNumbers().size());
            }
        }
        // exhausted: the game is over, its lists cleared, and no more calls
        assertTrue(store.isGameOver());
        assertTrue(store.getPickedNumbers().isEmpty() && store.getUnPickedNumbers().isEmpty());
        assertFalse(gen.findViewById(R.id.btn_call).isEnabled());
        String last = text(gen, R.id.tv_number);
        controller.recreate(); // the finished game stays on screen
        gen = controller.get();
        assertEquals("90 of 90 called", text(gen, R.id.toolbar_subtitle));
        assertEquals(last, text(gen, R.id.tv_number));
        assertEquals("New Game", text(gen, R.id.btn_end));
        assertFalse(gen.findViewById(R.id.btn_call).isEnabled());
        // Puts the shared preference back to English for the tests that follow.
        SharedPrefs.prefs.setAudioLanguage(AudioLanguage.English);
    }

    @Test
    public void digitsStyleSaysTwoDigitNumbersDigitsFirst() {
        SharedPrefs.prefs.setCallerStyle(CallerStyle.Digits);
        Activity gen = openCaller(BoardType.T1to30, CallerMode.Manual).get();
        for (int i = 0; i < 30; i++) {
            String n = call(gen);
            // Two-digit numbers are spoken as digits and then as a whole, so 27 becomes "2, 7.
            // 27"; one-digit numbers are spoken as they are.
            String said = n.length() == 2 ? n.charAt(0) + ", " + n.charAt(1) + ". " + n : n;
            assertEquals(said, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        }
        SharedPrefs.prefs.setCallerStyle(CallerStyle.Simple);
    }

    @Test
    public void gameResumesAfterRecreationAndEndingClearsItThenNewGameReturnsToHome() {
        ActivityController<GeneratorActivity> controller = openCaller(BoardType.T1to30, CallerMode.Manual);
        // Three calls before recreation. getPickedNumbers must return them in call order and
        // survive the rebuild.
        List<String> before = Arrays.asList(call(controller.get()), call(controller.get()), call(controller.get()));
        controller.recreate();
        Activity gen = controller.get();
        GameStateStore store = AppGlobals.getCallerStore();
        assertEquals(before.get(2), text(gen, R.id.tv_number));
        assertEquals(before, store.getPickedNumbers());
        String fourth = call(gen);
        assertFalse(before.contains(fourth));
        // 30 numbers minus four calls leaves 26 uncalled.
        assertEquals(26, store.getUnPickedNumbers().size());

        // The first End click ends the game, and both lists are empty at once, before the screen
        // leaves.
        gen.findViewById(R.id.btn_end).performClick();
        assertTrue(store.isGameOver());
        assertTrue(store.getPickedNumbers().isEmpty() && store.getUnPickedNumbers().isEmpty());
        gen.findViewById(R.id.btn_end).performClick(); // New Game
        assertTrue(gen.isFinishing());
        // Home receives the ended game's result by hand and starts a new caller, which opens with
        // all 30 numbers and nothing shown.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(gen).getResultCode(), shadowOf(gen).getResultIntent());
        Activity again = next(home, GeneratorActivity.class).get();
        assertEquals(30, store.getUnPickedNumbers().size());
        assertEquals("", text(again, R.id.tv_number));
    }

    @Test
    public void autoModeCallsOnItsIntervalUntilPaused() {
        // The interval is counted in seconds: nothing happens at 4.9 s, and the second call lands
        // exactly at 5 s.
        SharedPrefs.prefs.setCallingInterval(5);
        ActivityController<GeneratorActivity> controller = openCaller(BoardType.T1to90, CallerMode.Auto);
        Activity gen = controller.get();
        GameStateStore store = AppGlobals.getCallerStore();
        gen.findViewById(R.id.btn_call).performClick(); // Start
        // Start calls the first number as soon as the posted work runs, without waiting one
        // interval.
        ShadowLooper.idleMainLooper();
        assertEquals(1, store.getPickedNumbers().size());
        assertTrue(store.isActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, store.getPickedNumbers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, store.getPickedNumbers().size());
        assertEquals(store.getPickedNumbers().get(1), text(gen, R.id.tv_number));
        controller.recreate(); // calling goes on in the recreated screen
        gen = controller.get();
        // Another 5 s after recreation brings the third call, so the timer carries on across the
        // rebuild.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, store.getPickedNumbers().size());
        gen.findViewById(R.id.btn_call).performClick(); // Pause
        assertFalse(store.isActive());
        // Twenty seconds would mean four more calls if the timer still ran after Pause; the count
        // staying at 3 shows it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(3, store.getPickedNumbers().size());
    }

    @Test
    public void boardChangedInSettingsStartsNewGameOnNewNumbers() {
        ActivityController<GeneratorActivity> controller = openCaller(BoardType.T1to90, CallerMode.Manual);
        Activity gen = controller.get();
        call(gen);
        call(gen);
        gen.findViewById(R.id.btn_right).performClick();
        Activity settings = next(gen, GameSettingsActivity.class).get();
        settings.findViewById(R.id.btn1to30).performClick();
        // Choosing the 1 to 30 board asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Leaving settings through its left button produces the result that is then handed back to
        // the Generator.
        settings.findViewById(R.id.btn_left).performClick();
        shadowOf(gen).receiveResult(shadowOf(gen).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        GameStateStore store = AppGlobals.getCallerStore();
        // The new board starts with the uncalled list equal to the 1 to 30 list in order, nothing
        // called, a 30-cell grid and an empty number display.
        assertEquals(TambolaNumbers.tambolaNumbers1to30(), new ArrayList<>(store.getUnPickedNumbers()));
        assertTrue(store.getPickedNumbers().isEmpty());
        assertEquals(30, ((GridView) gen.findViewById(R.id.gv_board)).getAdapter().getCount());
        assertEquals("", text(gen, R.id.tv_number));
        assertTrue(Integer.parseInt(call(gen)) <= 30);
    }

    @Test
    public void playBoardReportsPatternAtCompletingCallAndResultsListIt() {
        SharedPrefs.prefs.setCallerMode(CallerMode.Manual);
        // With only Top Line chosen, the first pattern the board can report is that one.
        SharedPrefs.prefs.setWinningPatterns(Arrays.asList(Pattern.Topline));
        List<PaperlessTicket> players = Arrays.asList(
                new PaperlessTicket("Asha", Arrays.asList(new Ticket("T1"))),
                new PaperlessTicket("Ravi", Arrays.asList(new Ticket("T1"))));
        GameStateStore store = AppGlobals.getPlayBoardStore();
        store.setGameOver(true);
        // The store is ended first so no earlier game is left. Reopening it after setPlayers
        // leaves a running game that Home resumes from rl_start.
        store.setPlayers(Arrays.asList(players.get(0).encodeTickets(), players.get(1).encodeTickets()));
        store.setGameOver(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_start).performClick(); // resumes the stored players' game
        Activity gen = next(home, GeneratorActivity.class).get();

        Set<String> picked = new HashSet<>();
        String winner = null;
        // Keeps calling until some player's top row is fully called. The expected winner is worked
        // out here, apart from the app's own check.
        while (winner == null) {
            // No winner text may appear before the completing call.
            assertEquals("", text(gen, R.id.tv_winners));
            assertTrue(picked.add(call(gen)));
            for (PaperlessTicket p : players) {
                // Takes the first nine entries as the top row and drops "0" entries. The row
                // counts as complete once the called numbers cover what is left.
                List<String> top = new ArrayList<>(p.getTickets().get(0).getNumbers().subList(0, 9));
                top.removeAll(Arrays.asList("0"));
                // If both players complete on the same call, winner holds the later one; the
                // checks below only need one of them named.
                if (picked.containsAll(top)) {
                    winner = p.getName();
                }
            }
        }
        assertTrue(text(gen, R.id.tv_winners), text(gen, R.id.tv_winners).startsWith("Top Line: "));
        assertTrue(text(gen, R.id.tv_winners).contains(winner));

        gen.findViewById(R.id.btn_right).performClick();
        Activity result = next(gen, GameResultActivity.class).get();
        RecyclerView rows = result.findViewById(R.id.recyler_view);
        // One row, because only one pattern was won.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Top Line", firstRow(rows, R.id.tv_pattern));
        // While the game runs, the results subtitle says so; after End it is empty.
        assertEquals("Game is still in progress", text(result, R.id.toolbar_subtitle));

        gen.findViewById(R.id.btn_end).performClick();
        assertTrue(store.isGameOver());
        gen.findViewById(R.id.btn_right).performClick();
        assertEquals("", text(next(gen, GameResultActivity.class).get(), R.id.toolbar_subtitle));
        // Null resets the shared preference so later tests start from the default choice.
        SharedPrefs.prefs.setWinningPatterns(null);
    }

    @Test
    public void tambolaNumbersListsEachBoardAsFreshUnpaddedStrings() {
        assertEquals(Arrays.asList("1", "2", "3"), TambolaNumbers.tambolaNumbers1to90().subList(0, 3));
        assertEquals(90, TambolaNumbers.tambolaNumbers1to90().size());
        assertEquals("80", TambolaNumbers.tambolaNumbers1to80().get(79));
        assertEquals(75, TambolaNumbers.tambolaNumbers1to75().size());
        assertEquals(30, TambolaNumbers.tambolaNumbers1to30().size());
        List<String> az = TambolaNumbers.tambolaNumbersAtoZN0to9();
        assertEquals(36, az.size());
        assertEquals(Arrays.asList("A", "Z", "0", "9"), Arrays.asList(az.get(0), az.get(25), az.get(26), az.get(35)));
        // Clearing one returned list leaves the next call's list full, so every call builds a new
        // list.
        TambolaNumbers.tambolaNumbers1to30().clear();
        assertEquals(30, TambolaNumbers.tambolaNumbers1to30().size());
    }
}
