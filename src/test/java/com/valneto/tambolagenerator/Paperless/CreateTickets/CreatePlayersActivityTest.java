package com.valneto.tambolagenerator.Paperless.CreateTickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Core.InDataWrapper;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.OutDataWrapper;
import com.valneto.tambolagenerator.GeneratorActivity;
import com.valneto.tambolagenerator.HomeActivity;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.PlayerTicketView;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Paperless.TicketPreviewActivity;
import com.valneto.tambolagenerator.Paperless.TicketView;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import com.valneto.tambolagenerator.Patterns.PatternTracker;
import com.valneto.tambolagenerator.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreatePlayersActivityTest {
    private HomeActivity home;
    private Intent createIntent;

    /** Home's start-game button with no saved game; recent are the names offered. */
    private CreatePlayersActivity start(String... recent) {
        PlayerTicketsActivity.Companion.setTag(null);
        AppGlobals.getBoardColors().setGameOver(true);
        AppGlobals.getBoardColors().setRecentPlayers(Arrays.asList(recent));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_start).performClick();
        createIntent = shadowOf(home).peekNextStartedActivity();
        return next(home, CreatePlayersActivity.class);
    }

    /** Hands a finished screen's result back to the screen that started it with request. */
    private static void reply(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static View row(Activity a, int rvId, int pos) {
        RecyclerView rv = a.findViewById(rvId);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static PlayerTicketView ticketView(Activity a, int pos) {
        return row(a, R.id.rv_tickets, pos).findViewById(R.id.player_ticket_view);
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    private static TicketView firstTicket(PlayerTicketView player) {
        RecyclerView tickets = player.findViewById(R.id.rv_player_tickets);
        return tickets.getChildAt(0).findViewById(R.id.ticket_view);
    }

    private static String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createsPlayersAndReturnsThemToHome() {
        CreatePlayersActivity a = start("Ann", "Bob");
        alertMessage();
        ticketView(a, 0).findViewById(R.id.btn_player_add).performClick();
        row(a, R.id.rv_tickets, 2).findViewById(R.id.print_icon).performClick();
        idle();
        ticketView(a, 2).findViewById(R.id.btn_player_remove).performClick();
        a.findViewById(R.id.btn_begin).performClick();

        Intent patternIntent = shadowOf(a).peekNextStartedActivity();
        WinningPatternListActivity patterns = next(a, WinningPatternListActivity.class);
        WinningPatternListActivity.InData in =
                InDataWrapper.Companion.<WinningPatternListActivity.InData>fromIntent(patternIntent).getData();
        assertEquals(WinningPatternListActivity.CreationMode.Create, in.getMode());
        patterns.findViewById(R.id.btn_done).performClick();
        reply(a, patternIntent, patterns);
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("Ann", "Bob"), AppGlobals.getBoardColors().getRecentPlayers());
        CreatePlayersActivity.OutData out = OutDataWrapper.Companion
                .<CreatePlayersActivity.OutData>fromIntent(shadowOf(a).getResultIntent()).getData();
        List<Ticket> annTickets = out.getPlayers().get(0).getTickets();
        assertEquals("T1", annTickets.get(0).getTicketName());
        assertEquals("T2", annTickets.get(1).getTicketName());

        reply(home, createIntent, a);
        List<String> stored = AppGlobals.getBoardColors().getPlayers();
        assertEquals(2, stored.size());
        PaperlessTicket ann = PaperlessTicket.CODEC.decodeTickets(stored.get(0));
        assertEquals("Ann", ann.getName());
        assertEquals(2, ann.getTickets().size());
        assertEquals(GeneratorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextChecksNamesPlayersAndTicketLimit() {
        CreatePlayersActivity a = start();
        a.findViewById(R.id.btn_begin).performClick();
        assertEquals("Please enter player1 name!", alertMessage());
        row(a, R.id.rv_tickets, 0).findViewById(R.id.button_send).performClick();
        assertEquals("Please enter player1 name!", alertMessage());

        ticketView(a, 0).et_name.setText("Ann");
        ticketView(a, 1).et_name.setText("Bob");
        for (int i = 0; i < 3; i++) {
            ticketView(a, 0).findViewById(R.id.btn_player_add).performClick();
        }
        RecyclerView annTickets = ticketView(a, 0).findViewById(R.id.rv_player_tickets);
        assertEquals(3, annTickets.getAdapter().getItemCount());
        ticketView(a, 1).findViewById(R.id.btn_player_remove).performClick();
        a.findViewById(R.id.btn_begin).performClick();
        assertEquals("Please add at least 2 participants to start new game", alertMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backAsksToDiscardAndReturnsCancelled() {
        CreatePlayersActivity a = start();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals("All your tickets will be deleted. Are you sure you want to continue?", alertMessage());
        assertTrue(a.isFinishing());
        CreatePlayersActivity.OutData out = OutDataWrapper.Companion
                .<CreatePlayersActivity.OutData>fromIntent(shadowOf(a).getResultIntent()).getData();
        assertEquals(OutData.Companion.getDefaultType(), out.getValue());
        assertNull(out.getPlayers());
        reply(home, createIntent, a);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void winnersRowShowsWinningTicketsWithPickedNumbers() {
        start();
        Ticket won = Ticket.factory.createTicket("T1");
        List<String> picked = new ArrayList<>(won.getNumbers().subList(0, 9));
        picked.removeAll(Collections.singleton("0"));
        List<PaperlessTicket> players = Arrays.asList(new PaperlessTicket("Ann", Arrays.asList(won)),
                new PaperlessTicket("Bob", Arrays.asList(Ticket.factory.createTicket("T1"))));
        PatternTracker tracker = new PatternTracker(players, Arrays.asList(Pattern.Topline));
        tracker.checkPatterns(Arrays.asList(Pattern.Topline), picked);
        GameResultActivity.COMPANION.start(home, new GameResultActivity.GameResultInData(tracker, picked));
        GameResultActivity result = next(home, GameResultActivity.class);
        View winnerRow = row(result, R.id.recyler_view, 0);
        tap(result.findViewById(R.id.recyler_view), winnerRow);

        CreatePlayersActivity a = next(result, CreatePlayersActivity.class);
        assertEquals("Top Line", title(a, R.id.toolbar_title));
        assertEquals("Winner", title(a, R.id.toolbar_subtitle));
        RecyclerView rows = a.findViewById(R.id.rv_tickets);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ann", ticketView(a, 0).et_name.getText().toString());
        TicketView ticket = firstTicket(ticketView(a, 0));
        int cell = won.getNumbers().indexOf(picked.get(0));
        TextView shown = ticket.getGv_ticket$app_release().getChildAt(cell).findViewById(R.id.item_text);
        assertEquals(AppGlobals.getColorConstants().getBoardBackgroundColor(), shown.getCurrentTextColor());
    }

    private static void tap(View list, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void previewShowsPlayerAndSendsLinkThatDecodesBack() {
        CreatePlayersActivity a = start("Ann", "Bob");
        alertMessage();
        row(a, R.id.rv_tickets, 0).findViewById(R.id.ticket_container).performClick();
        TicketPreviewActivity preview = next(a, TicketPreviewActivity.class);
        assertEquals("Ann's Ticket", title(preview, R.id.toolbar_title));
        preview.findViewById(R.id.btn_send_ticket).performClick();

        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        PaperlessTicket decoded = PaperlessTicket.CODEC.fromPath(text.substring(text.indexOf("https://")));
        assertEquals("Ann", decoded.getName());
        TicketView shown = firstTicket((PlayerTicketView) preview.findViewById(R.id.tv_player_ticket));
        for (int i = 0; i < 27; i++) {
            assertEquals(shown.getAdapter$app_release().getItem(i), decoded.getTickets().get(0).getNumbers().get(i));
        }
    }
}
