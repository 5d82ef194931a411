/*
 * End-to-end Robolectric tests of the player tickets screen, reached from HomeActivity: building
 * your own tickets, opening a shared player link, and leaving when a link does not decode. The
 * helpers follow each started intent, build the target activity from that same intent, and feed
 * results back through receiveResult, so one test can walk across several screens. A kept game is
 * read from DataStore under the tag held in PlayerTicketsActivity's companion. home() clears that
 * tag so that no test inherits a saved game.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.game.SharedPrefs;
import com.valneto.tambolagenerator.*;
import com.valneto.tambolagenerator.Core.*;
import com.valneto.tambolagenerator.Paperless.*;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerTicketsActivityTest {
    private HomeActivity home;

    /** Home opened by launch (link null) or a link; no screen kept, Full House the saved dividend. */
    private HomeActivity home(String link) {
        PlayerTicketsActivity.Companion.setTag(null);
        SharedPrefs.prefs.setWinningPatterns(Arrays.asList(Pattern.Fullhouse));
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The built Home is stored in the field because the tests then call next(home, ...) to
        // follow the intent it started.
        return home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * next() takes the next started intent off the queue and checks which class it targets. It
     * builds the activity from that same intent so that its extras arrive, then idles so posted
     * work settles.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Unlike a plain idle, this moves the main looper clock forward by 100 ms, so tasks posted
        // with short delays also run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static View row(Activity a, int pos) {
        return row(a, R.id.recyler_view, pos);
    }

    /**
     * Scrolling and then idling makes sure the row has a bound view holder. Without that,
     * findViewHolderForAdapterPosition would find nothing to return.
     */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String name(Activity a) {
        // The player's name is read from the name field of the PlayerTicketView in the first row
        // of the list.
        return text(((PlayerTicketView) row(a, 0).findViewById(R.id.player_ticket_view)).et_name);
    }

    private static int tickets(Activity a) {
        // The first row's inner pager has one page per ticket, so its item count is the player's
        // ticket count.
        return ((RecyclerView) row(a, 0).findViewById(R.id.rv_player_tickets)).getAdapter().getItemCount();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ownTicketsAddRemoveBeginMarkAndAnnounce() {
        home(null).findViewById(R.id.btn_create_ticket).performClick();
        PlayerTicketsActivity a = next(home, PlayerTicketsActivity.class).get();
        // The create button opens the screen as "My Tickets" with a single ticket.
        assertEquals("My Tickets", text(a.findViewById(R.id.toolbar_title)));
        assertEquals(1, tickets(a));
        // Three taps on add, starting from one ticket, end at three, so the count stops at three.
        // In the same way, three removes end at one, not zero.
        for (int i = 0; i < 3; i++) row(a, 1).findViewById(R.id.btn_add_ticket).performClick();
        assertEquals(3, tickets(a));
        for (int i = 0; i < 3; i++) row(a, 0).findViewById(R.id.btn_player_remove).performClick();
        assertEquals(1, tickets(a));

        // The intent is peeked so it stays queued for next() and can still be handed back to
        // receiveResult with the list's result.
        a.findViewById(R.id.btn_right).performClick();
        Intent request = shadowOf(a).peekNextStartedActivity();
        WinningPatternListActivity list = next(a, WinningPatternListActivity.class).get();
        assertEquals(WinningPatternListActivity.CreationMode.Player,
                InDataWrapper.Companion.<WinningPatternListActivity.InData>fromIntent(request).getData().getMode());
        // Ticking a pattern and pressing done sets the list's result. receiveResult then delivers
        // it to the tickets screen as the system would.
        row(list, R.id.rv_patterns, 1).findViewById(R.id.img_check).performClick();
        list.findViewById(R.id.btn_done).performClick();
        shadowOf(a).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // Begin hides its own button. The taps below cover the non-empty cells of grid positions 0
        // to 8, the ticket's top row, which completes Top Line and produces the message.
        a.findViewById(R.id.btn_begin).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.btn_begin).getVisibility());
        RecyclerView pages = row(a, 0).findViewById(R.id.rv_player_tickets);
        GridView grid = ((TicketView) pages.getChildAt(0).findViewById(R.id.ticket_view)).getGridView();
        for (int i = 0; i < 9; i++) {
            if (!"0".equals(grid.getAdapter().getItem(i))) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals("Congrats, you cleared:\n\u2022 Top Line\n\nClaim your winnings from game host",
                text(row(a, 0).findViewById(R.id.tv_notif_message)));

        // Back during a begun game asks "Exit Game?" and leaves the activity running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Exit Game?", shadowOf(dialog()).getTitle().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void linkOpensMultiPlayerKeptUnderTagRestoredAndNewLinkAsks() {
        // The link is a real player's getUrl, and Home forwards it to the tickets screen.
        home(new PaperlessTicket("Ann", Arrays.asList(Ticket.factory.createTicket("T1"))).getUrl());
        ActivityController<PlayerTicketsActivity> controller = next(home, PlayerTicketsActivity.class);
        PlayerTicketsActivity a = controller.get();
        assertEquals("Ann", name(a));
        // A link opens the screen in MultiPlayer mode, and its InData is kept in DataStore under
        // the companion tag.
        PlayerTicketsActivity.InData kept = DataStore.INSTANCE.getInData(PlayerTicketsActivity.Companion.getTag());
        assertEquals(PlayerTicketsActivity.PlayerMode.MultiPlayer, kept.getPlayerMode());
        a.findViewById(R.id.btn_begin).performClick();

        // After recreate, the begun state survives: the kept InData reports started and the begin
        // button stays hidden.
        a = controller.recreate().get();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.btn_begin).getVisibility());
        kept = DataStore.INSTANCE.getInData(PlayerTicketsActivity.Companion.getTag());
        assertTrue(kept.getStarted());
        assertEquals("Ann", kept.getPlayer().getName());
        // A plain launch of Home resumes the kept game. The forwarded intent's "sg_intent_id"
        // extra names the very same InData object.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(kept, DataStore.INSTANCE.getInData(
                shadowOf(again).getNextStartedActivity().getStringExtra("sg_intent_id")));

        String bob = new PaperlessTicket("Bob", Arrays.asList(Ticket.factory.createTicket("T1"))).getUrl();
        // A new link while a game is kept asks before replacing it. Accepting loads the new player
        // as "Game Tickets" with begin shown again.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(bob)));
        assertEquals("Start New Game?", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Game Tickets", text(a.findViewById(R.id.toolbar_title)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_begin).getVisibility());
        assertEquals("Bob", name(a));
    }

    @Test
    public void linkThatDoesNotDecodeLeavesForHome() {
        // The screen is built directly from a link whose data fails to decode. It finishes at once
        // and starts HomeActivity.
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tambola.example/tambolagenerator?d=bad"));
        PlayerTicketsActivity a = Robolectric.buildActivity(PlayerTicketsActivity.class, bad).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
