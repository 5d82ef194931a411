/*
 * Tests winning patterns: the pattern list screen in view, create and edit modes, the rule for
 * each pattern on a ticket, and PatternTracker, which awards patterns as numbers are called. ANN,
 * BOB1 and BOB2 are fixed tickets, so every award can be traced to an exact call. The list's
 * selection is read from the text colour, and its answer is read through OutDataWrapper from the
 * result intent the finished activity set.
 */
package com.valneto.tambolagenerator.Patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.game.Screen;
import app.game.SharedPrefs;
import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.OutDataWrapper;
import com.valneto.tambolagenerator.HomeActivity;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity.CreationMode;
import com.valneto.tambolagenerator.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PatternsTest {
    // Row-major cells, "0" = empty. Bob's T1 shares 81 with Ann and holds the Day/Night edges 45, 46.
    private static final String ANN = "1,0,21,0,41,0,61,0,81, 0,11,0,31,42,51,0,71,0, 2,0,22,0,43,0,62,0,82";
    /**
     * Each constant is 27 comma-separated cells. The spaces only split the three rows for reading,
     * and the helpers strip them. BOB2 shares no number with ANN or BOB1.
     */
    private static final String BOB1 = "3,0,23,0,44,0,63,0,81, 0,13,0,33,45,53,0,73,0, 4,0,24,0,46,0,64,0,84";
    private static final String BOB2 = "5,0,25,0,47,0,65,0,85, 0,15,0,35,48,55,0,75,0, 6,0,26,0,49,0,66,0,86";

    private static Ticket ticket(String name, String cells) {
        // The saved-data form is a two-item list: the ticket name, then its cell list.
        return Ticket.factory.createTicketFromSavedData(Arrays.asList(name, Arrays.asList(cells.replace(" ", "").split(","))));
    }

    private static List<String> numbers(String cells) {
        List<String> out = new ArrayList<>(Arrays.asList(cells.replace(" ", "").split(",")));
        // Removing "0" drops every blank cell, which leaves the ticket's 15 numbers in row-major
        // order.
        out.removeAll(Arrays.asList("0"));
        return out;
    }

    private static Set<String> set(String... n) {
        return new HashSet<>(Arrays.asList(n));
    }

    private static HomeActivity home() {
        // With the tag cleared, Home does not forward to a kept tickets screen and stays the
        // current activity.
        PlayerTicketsActivity.Companion.setTag(null);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static WinningPatternListActivity open(Activity from, int requestCode) {
        // The list must be started for a result, and its request code is the ordinal of
        // Screen.WinningPattern.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(WinningPatternListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(WinningPatternListActivity.class, started.intent).setup().get();
    }

    private static View row(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rv_patterns);
        rv.scrollToPosition(pos);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static boolean shownSelected(View row) {
        int text = ((TextView) row.findViewById(R.id.tv_pattern)).getCurrentTextColor();
        return text == AppGlobals.getColorConstants().getPrimaryColor();
    }

    private static WinningPatternListActivity.OutData result(Activity a) {
        // Even a back-press cancel returns RESULT_OK. Cancelling is told apart by the default type
        // and a null pattern list in the OutData.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return OutDataWrapper.Companion.<WinningPatternListActivity.OutData>fromIntent(shadowOf(a).getResultIntent()).getData();
    }

    @Test
    public void homePatternsButtonListsAll46InViewMode() {
        // In view mode the list shows all 46 patterns in enum order and hides done. The tap on row
        // 1 selects nothing: every row stays unchecked and none shows the primary colour.
        SharedPrefs.prefs.setWinningPatterns(Arrays.asList(Pattern.Topline));
        HomeActivity home = home();
        home.findViewById(R.id.iv_patterns).performClick();
        WinningPatternListActivity list = open(home, Screen.WinningPattern.ordinal());

        assertEquals(46, ((RecyclerView) list.findViewById(R.id.rv_patterns)).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.btn_done).getVisibility());
        row(list, 1).findViewById(R.id.img_check).performClick();
        for (int i = 0; i < 46; i++) {
            View row = row(list, i);
            assertEquals(Pattern.values()[i].getName(), ((TextView) row.findViewById(R.id.tv_pattern)).getText().toString());
            ImageView check = row.findViewById(R.id.img_check);
            assertEquals(R.drawable.unchecked, shadowOf(check.getDrawable()).getCreatedFromResId());
            assertFalse(shownSelected(row));
        }
    }

    @Test
    public void createModeSavesAndReturnsChoiceAndBackCancels() {
        // Removing the stored list makes the default apply. Its first entry, Fullhouse, shows as
        // selected, while Corners at row 4 does not.
        SharedPrefs.prefs.putString("winningPatterns", null); // the fixed-size default list
        HomeActivity home = home();
        WinningPatternListActivity.InData in = new WinningPatternListActivity.InData(CreationMode.Create);
        in.setLabel("Track Dividends");
        WinningPatternListActivity.Companion.start(home, in);
        WinningPatternListActivity list = open(home, Screen.WinningPattern.ordinal());
        assertEquals("Track Dividends", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());

        assertTrue(shownSelected(row(list, 0)));
        assertFalse(shownSelected(row(list, 4)));
        // Tapping either the row or its check image toggles the pattern.
        row(list, 0).findViewById(R.id.rl_pattern).performClick(); // Fullhouse off
        row(list, 4).findViewById(R.id.img_check).performClick(); // Corners on, twice
        row(list, 4).findViewById(R.id.img_check).performClick();
        assertFalse(shownSelected(row(list, 0)));
        assertTrue(shownSelected(row(list, 4)));
        list.findViewById(R.id.btn_done).performClick();

        // The result keeps the remaining selections in their list order and puts the newly added
        // Corners last. The same list is saved to preferences.
        List<Pattern> chosen = Arrays.asList(Pattern.Topline, Pattern.Middleline, Pattern.Bottomline, Pattern.Centerladdu,
                Pattern.Lucky13, Pattern.Queencorner, Pattern.Kingcorner, Pattern.Day, Pattern.Night, Pattern.Corners);
        assertTrue(list.isFinishing());
        WinningPatternListActivity.OutData out = result(list);
        assertEquals(OutData.Companion.getCurrentType(), out.getValue());
        assertEquals(chosen, out.getPatterns());
        assertEquals(chosen, SharedPrefs.prefs.getWinningPatterns());
        // The saved choice does not reorder the full pattern list, which still begins with
        // Fullhouse.
        assertEquals(Pattern.Fullhouse, SharedPrefs.prefs.getPatternList().get(0));

        // Edit mode followed by back discards the tap. The result carries the default type and no
        // patterns, and the saved choice is unchanged.
        WinningPatternListActivity.Companion.start(home, new WinningPatternListActivity.InData(CreationMode.Edit));
        WinningPatternListActivity again = open(home, Screen.WinningPattern.ordinal());
        row(again, 0).findViewById(R.id.img_check).performClick();
        // A down and an up event are sent together, making one full back press.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        out = result(again);
        assertEquals(OutData.Companion.getDefaultType(), out.getValue());
        assertNull(out.getPatterns());
        assertEquals(chosen, SharedPrefs.prefs.getWinningPatterns());
    }

    @Test
    public void emptyChoiceIsReturnedButNotSaved() {
        SharedPrefs.prefs.setWinningPatterns(Arrays.asList(Pattern.Topline));
        HomeActivity home = home();
        WinningPatternListActivity.Companion.start(home, new WinningPatternListActivity.InData(CreationMode.Create));
        WinningPatternListActivity list = open(home, Screen.WinningPattern.ordinal());
        // Deselecting the only saved pattern returns an empty choice, but preferences keep the old
        // list.
        row(list, Pattern.Topline.ordinal()).findViewById(R.id.rl_pattern).performClick();
        list.findViewById(R.id.btn_done).performClick();
        assertTrue(result(list).getPatterns().isEmpty());
        assertEquals(Arrays.asList(Pattern.Topline), SharedPrefs.prefs.getWinningPatterns());
    }

    @Test
    public void trackerAwardsEachPatternAtItsCallAndReplays() {
        PaperlessTicket ann = new PaperlessTicket("Ann", Arrays.asList(ticket("A", ANN)));
        PaperlessTicket bob = new PaperlessTicket("Bob", Arrays.asList(ticket("T1", BOB1), ticket("T2", BOB2)));
        // findPatterns is called after every call and is logged with the call count, so each award
        // appears once, at the call that completed it.
        List<Pattern> patterns = Arrays.asList(Pattern.Loveatfirstcall, Pattern.Topline, Pattern.Corners, Pattern.Fullhouse);
        PatternTracker tracker = new PatternTracker(Arrays.asList(ann, bob), patterns);

        // Trace: call 1 gives ann exactly one number, so Love at First Call goes to ann at once.
        // Calls 2 to 8 leave both top rows one short, and call 9, 81, completes ann's top row and
        // T1's together. Calls 10 and 11, 2 and 82, finish ann's corners.
        List<String> calls = new ArrayList<>(Arrays.asList("1", "21", "41", "61", "3", "23", "44", "63", "81", "2", "82"));
        for (String n : numbers(ANN)) if (!calls.contains(n)) calls.add(n);   // Ann full at call 19
        calls.addAll(numbers(BOB2));                                        // Bob full (T2) at call 34
        for (String n : numbers(BOB1)) if (!calls.contains(n)) calls.add(n); // Bob's T1 full: no 3rd
        List<String> picked = new ArrayList<>();
        List<String> log = new ArrayList<>();
        for (String n : calls) {
            picked.add(n);
            for (PatternResult r : tracker.findPatterns(picked)) log.add(picked.size() + " " + r.getName() + ": " + r.getSummary());
        }

        // Only five awards are made, and bob wins Full House through T2 only. So once a player has
        // a Full House, his other ticket adds none.
        assertEquals(5, log.size());
        assertEquals("1 Love at First Call: Ann", log.get(0));
        // Both top rows complete at the same call, so one shared result names both players, and
        // the test accepts either order.
        assertTrue(log.get(1), Arrays.asList("9 Top Line: Ann and Bob(T1)", "9 Top Line: Bob(T1) and Ann").contains(log.get(1)));
        assertEquals("11 Corners: Ann", log.get(2));
        assertEquals("19 1st Full House: Ann", log.get(3));
        assertEquals("34 2nd Full House: Bob(T2)", log.get(4));

        List<String> replay = new ArrayList<>();
        // checkPatterns replays the whole call list at once and must give the same results in the
        // same order as the call-by-call run, only without the call counts.
        for (PatternResult r : tracker.checkPatterns(patterns, calls)) replay.add(r.getName() + ": " + r.getSummary());
        List<String> expected = new ArrayList<>();
        for (String line : log) expected.add(line.substring(line.indexOf(' ') + 1));
        assertEquals(expected, replay);

        LinkedHashMap<PaperlessTicket, ArrayList<Ticket>> three = new LinkedHashMap<>();
        three.put(ann, new ArrayList<>(ann.getTickets()));
        three.put(bob, new ArrayList<>(bob.getTickets()));
        // Cy is added with an empty ticket list. A player with one ticket, or none listed, appears
        // by name alone, while bob's two tickets appear as T1|T2.
        three.put(new PaperlessTicket("Cy", Arrays.asList(ticket("C", BOB2))), new ArrayList<>());
        PatternResult r = new PatternResult(Pattern.Fullhouse, three);
        r.setFullHouseOrder(12);
        r.buildSummary();
        assertEquals("12th Full House: Ann, Bob(T1|T2) and Cy", r.getName() + ": " + r.getSummary());
        // The ordinal suffix follows the number: 12 gives "12th" and 22 gives "22nd". getName
        // carries it even before a summary is built.
        r.setFullHouseOrder(22);
        r.buildSummary();
        assertEquals("22nd Full House", r.getName());
    }

    @Test
    public void patternRulesShapesExactCountsAndDayNight() {
        Ticket a = ticket("A", ANN);
        // ANN's top row is 1, 21, 41, 61 and 81. With four of them called Top Line fails, and the
        // same five numbers do not satisfy Middleline.
        assertTrue(a.matchesPattern(Pattern.Topline, set("1", "21", "41", "61", "81")));
        assertFalse(a.matchesPattern(Pattern.Topline, set("1", "21", "41", "61")));
        assertFalse(a.matchesPattern(Pattern.Middleline, set("1", "21", "41", "61", "81")));
        // The corners are the first and last numbers of the top and bottom rows: 1, 81, 2 and 82.
        // 62 is in the bottom row but is not its last number.
        assertTrue(a.matchesPattern(Pattern.Corners, set("1", "81", "2", "82")));
        assertFalse(a.matchesPattern(Pattern.Corners, set("1", "81", "2", "62")));
        // 42 is the centre cell, row 1 column 4, so calling it alone is enough for Centerladdu.
        assertTrue(a.matchesPattern(Pattern.Centerladdu, set("42")));
        // Bamboo is column 4; an empty cell there is not needed
        assertTrue(ticket("C", ANN.replace("41,0,61", "0,51,61")).matchesPattern(Pattern.Bamboo, set("42", "43")));
        assertTrue(a.matchesPattern(Pattern.Fullhouse, new HashSet<>(numbers(ANN))));

        // "exactly N": only the ticket's own numbers count, and one more breaks it
        assertTrue(a.matchesPattern(Pattern.Loveatfirstcall, set("1", "3")));
        assertFalse(a.matchesPattern(Pattern.Loveatfirstcall, set("1", "21")));
        assertTrue(a.matchesPattern(Pattern.Lucky5, set("1", "21", "41", "61", "81", "5")));
        assertFalse(a.matchesPattern(Pattern.Lucky5, set("1", "21", "41", "61", "81", "11")));
        assertFalse(a.matchesPattern(Pattern.Lucky7, set("1", "21", "41", "61", "81", "11")));
        assertTrue(a.matchesPattern(Pattern.Lucky7, set("1", "21", "41", "61", "81", "11", "31")));

        // Day is 1-45, Night 46-90
        Ticket b = ticket("T1", BOB1);
        // day is exactly BOB1's eight numbers up to 45, and night is its seven numbers from 46 up.
        // Taking away 45 or 46 breaks the pattern, which shows that 45 counts as Day and 46 as
        // Night.
        Set<String> day = set("3", "23", "44", "13", "33", "45", "4", "24");
        Set<String> night = set("63", "81", "53", "73", "46", "64", "84");
        assertTrue(b.matchesPattern(Pattern.Day, day));
        assertFalse(b.matchesPattern(Pattern.Night, day));
        assertTrue(b.matchesPattern(Pattern.Night, night));
        assertFalse(b.matchesPattern(Pattern.Day, night));
        day.remove("45");
        night.remove("46");
        assertFalse(b.matchesPattern(Pattern.Day, day));
        assertFalse(b.matchesPattern(Pattern.Night, night));
    }
}
