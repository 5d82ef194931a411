/*
 * Drives the player-creation screen through real screen-to-screen navigation under Robolectric.
 * Each test opens the home screen and clicks through to CreatePlayersActivity, then builds every
 * following activity from the intent the previous one started. Results travel back by replaying a
 * finished activity's result code and intent into its caller. That lets a test follow players from
 * their rows, through the pattern list, into home's stored game. The home and createIntent fields
 * are set only by start(), so any test that later replies to home or starts from it must call
 * start() first.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valneto.tambolagenerator.*;
import com.valneto.tambolagenerator.Core.*;
import com.valneto.tambolagenerator.Paperless.*;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity;
import com.valneto.tambolagenerator.Patterns.*;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CreatePlayersActivityTest {
    /**
     * Set by start(); the winners test also uses it as the launcher of the result screen.
     */
    private HomeActivity home;
    /**
     * Kept as the request for the later reply to home, which ties the returned result to the call
     * that opened player creation.
     */
    private Intent createIntent;

    /** Home's start-game button, no saved game; recent: the names offered. */
    private CreatePlayersActivity start(String... recent) {
        // The store values are set before home is built, so home reads them during setup and its
        // start button leads to an empty player list.
        PlayerTicketsActivity.Companion.setTag(null);
        AppGlobals.getPlayBoardStore().setGameOver(true);
        AppGlobals.getPlayBoardStore().setRecentPlayers(Arrays.asList(recent));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_start).performClick();
        // peek leaves the intent queued, so next() can still take it.
        createIntent = shadowOf(home).peekNextStartedActivity();
        return next(home, CreatePlayersActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent, so each call takes the next launch in order; it
     * throws a NullPointerException if nothing was started. The activity is taken through its full
     * lifecycle, then the looper is idled so posted work has run.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * request must be the intent that `to` started, so the result reaches the matching
     * startActivityForResult call; from's result must already be set, normally by finishing it.
     */
    private static void reply(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms as well as those due now, so short
        // delayed UI work also completes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Scrolling first matters because RecyclerView binds only rows near the visible area. For an
     * unbound position, findViewHolderForAdapterPosition returns null and this line throws.
     */
    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static PlayerTicketView player(Activity a, int pos) {
        return row(a, R.id.rv_tickets, pos).findViewById(R.id.player_ticket_view);
    }

    private static TicketView firstTicket(View player) {
        // Takes child 0 of the player's inner list, so the first ticket must already be laid out.
        return ((RecyclerView) player.findViewById(R.id.rv_player_tickets)).getChildAt(0).findViewById(R.id.ticket_view);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The latest alert's message, answered with its positive button. */
    private static String alert() {
        // The positive button is clicked before the message is read; the shadow still gives the
        // message after the dialog is dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(dialog).getMessage().toString();
    }

    private static CreatePlayersActivity.OutData out(Activity a) {
        // Unwraps the activity's result intent as OutData, so the activity must have set a result
        // first.
        return OutDataWrapper.Companion.<CreatePlayersActivity.OutData>fromIntent(shadowOf(a).getResultIntent()).getData();
    }

    @Test
    public void createsPlayersAndReturnsThemToHome() {
        CreatePlayersActivity a = start("Ann", "Bob");
        // Answering yes to the alert shown for the recent names fills the rows; the rest of the
        // test relies on these rows being Ann and Bob.
        alert();
        // Ann starts with one ticket, so this gives her two, which are later named T1 and T2.
        player(a, 0).findViewById(R.id.btn_player_add).performClick();
        // Row 2 is clicked and then its player is removed, so the two players stored later are
        // only Ann and Bob.
        row(a, R.id.rv_tickets, 2).findViewById(R.id.print_icon).performClick();
        idle();
        player(a, 2).findViewById(R.id.btn_player_remove).performClick();
        idle();
        View list = a.findViewById(R.id.rv_tickets), begin = a.findViewById(R.id.btn_begin);
        // The list must have a height and end above the Begin button, so no row is hidden behind
        // it.
        assertTrue(begin.isShown() && list.getHeight() > 0 && list.getBottom() <= begin.getTop());
        assertNotNull(((ImageButton) a.findViewById(R.id.btn_left)).getDrawable()); // Back shows
        a.findViewById(R.id.btn_begin).performClick();

        // Peeked before next() takes it, so the same intent can be checked for its mode and later
        // serve as the reply request.
        Intent request = shadowOf(a).peekNextStartedActivity();
        WinningPatternListActivity patterns = next(a, WinningPatternListActivity.class);
        assertEquals(WinningPatternListActivity.CreationMode.Create,
                InDataWrapper.Companion.<WinningPatternListActivity.InData>fromIntent(request).getData().getMode());
        patterns.findViewById(R.id.btn_done).performClick();
        // Finishing the pattern list and passing its result back makes the creation screen finish
        // with the players.
        reply(a, request, patterns);
        assertTrue(a.isFinishing());
        // The recent names are saved again from this game's players.
        assertEquals(Arrays.asList("Ann", "Bob"), AppGlobals.getPlayBoardStore().getRecentPlayers());
        List<Ticket> annTickets = out(a).getPlayers().get(0).getTickets();
        assertEquals("T1 T2", annTickets.get(0).getTicketName() + " " + annTickets.get(1).getTicketName());

        // Home gets the players, stores one encoded string per player, and then opens the caller.
        reply(home, createIntent, a);
        List<String> stored = AppGlobals.getPlayBoardStore().getPlayers();
        assertEquals(2, stored.size());
        PaperlessTicket ann = PaperlessTicket.CODEC.decodeTickets(stored.get(0));
        assertEquals("Ann 2", ann.getName() + " " + ann.getTickets().size());
        assertEquals(GeneratorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksNamesPlayersTicketLimitAndBack() {
        CreatePlayersActivity a = start();
        // With blank names, Begin asks for the first player's name before any count check.
        a.findViewById(R.id.btn_begin).performClick();
        assertEquals("Please enter player1 name!", alert());
        // The row's send button applies the same name check.
        row(a, R.id.rv_tickets, 0).findViewById(R.id.button_send).performClick();
        assertEquals("Please enter player1 name!", alert());

        // et_name is read directly as a field of PlayerTicketView.
        player(a, 0).et_name.setText("Ann");
        player(a, 1).et_name.setText("Bob");
        // Ann starts with one ticket, yet three presses leave three rather than four, which shows
        // a cap of three tickets.
        for (int i = 0; i < 3; i++) player(a, 0).findViewById(R.id.btn_player_add).performClick();
        assertEquals(3, ((RecyclerView) player(a, 0).findViewById(R.id.rv_player_tickets)).getAdapter().getItemCount());
        // Removing Bob leaves one player, which is under the two-player minimum, so Begin refuses
        // and nothing is launched.
        player(a, 1).findViewById(R.id.btn_player_remove).performClick();
        a.findViewById(R.id.btn_begin).performClick();
        assertEquals("Please add at least 2 participants to start new game", alert());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Back does not finish at once; it first asks for confirmation, and only the positive
        // answer closes the screen with the default value and no players.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals("All your tickets will be deleted. Are you sure you want to continue?", alert());
        assertEquals(OutData.Companion.getDefaultType(), out(a).getValue());
        assertNull(out(a).getPlayers());
        reply(home, createIntent, a);
        // Given that result, home starts no game.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void winnersRowShowsWinningTicketWithPickedNumbers() {
        start();
        Ticket won = Ticket.factory.createTicket("T1");
        // The first nine of the ticket's 27 numbers make up its top row; dropping the "0" entries
        // leaves only that row's numbers to call.
        List<String> picked = new ArrayList<>(won.getNumbers().subList(0, 9));
        picked.removeAll(Collections.singleton("0"));
        // Both players hold a ticket named T1, but only the numbers of Ann's ticket are picked, so
        // Ann is the sole Top Line winner.
        PatternTracker tracker = new PatternTracker(Arrays.asList(new PaperlessTicket("Ann", Arrays.asList(won)),
                new PaperlessTicket("Bob", Arrays.asList(Ticket.factory.createTicket("T1")))), Arrays.asList(Pattern.Topline));
        tracker.checkPatterns(Arrays.asList(Pattern.Topline), picked);
        GameResultActivity.COMPANION.start(home, new GameResultActivity.GameResultInData(tracker, picked));
        GameResultActivity result = next(home, GameResultActivity.class);
        View winner = row(result, R.id.recyler_view, 0);
        // A real down/up pair at the centre of the winner row, sent through the list, so the
        // list's touch handling sees a tap.
        float x = winner.getX() + winner.getWidth() / 2f, y = winner.getY() + winner.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            result.findViewById(R.id.recyler_view).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }

        CreatePlayersActivity a = next(result, CreatePlayersActivity.class);
        assertEquals("Top Line", text(a.findViewById(R.id.toolbar_title)));
        assertEquals("Winner", text(a.findViewById(R.id.toolbar_subtitle)));
        // Opened from a winner, the screen shows just that one player, with the pattern as its
        // title.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_tickets)).getAdapter().getItemCount());
        assertEquals("Ann", text(player(a, 0).et_name));
        // The cell at the grid index of the first picked number must be drawn as picked, with its
        // text in the board background colour.
        View cell = firstTicket(player(a, 0)).getGridView().getChildAt(won.getNumbers().indexOf(picked.get(0)));
        assertEquals(AppGlobals.getColorConstants().getBoardBackgroundColor(),
                ((TextView) cell.findViewById(R.id.item_text)).getCurrentTextColor());
    }

    @Test
    public void previewShowsPlayerAndSendsLinkThatDecodesBack() {
        CreatePlayersActivity a = start("Ann", "Bob");
        alert();
        // Tapping row 0's ticket opens Ann's preview.
        row(a, R.id.rv_tickets, 0).findViewById(R.id.ticket_container).performClick();
        TicketPreviewActivity preview = next(a, TicketPreviewActivity.class);
        assertEquals("Ann's Ticket", text(preview.findViewById(R.id.toolbar_title)));
        preview.findViewById(R.id.btn_send_ticket).performClick();

        // The send button starts a chooser, and its EXTRA_INTENT holds the actual share intent.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        PaperlessTicket decoded = PaperlessTicket.CODEC.fromPath(message.substring(message.indexOf("https://")));
        assertEquals("Ann", decoded.getName());
        TicketView shown = firstTicket(preview.findViewById(R.id.tv_player_ticket));
        // All 27 cells, blanks included, must match the ticket shown in the preview.
        for (int i = 0; i < 27; i++) assertEquals(shown.getAdapter().getItem(i), decoded.getTickets().get(0).getNumbers().get(i));

        // Opened with no preview data, the screen goes back instead of failing.
        assertTrue(Robolectric.buildActivity(TicketPreviewActivity.class, new Intent()).setup().get().isFinishing());
    }
}
