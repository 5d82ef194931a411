/*
 * Robolectric tests for PlayerTicketView that attach the view to a bare Activity, bind a player
 * holding three tickets and drive it through each option and view mode. Every listener callback is
 * appended to events as a short string, so each test checks both what the view reported and in
 * what order. show() applies options and drains the main looper before anything is read, and
 * page() scrolls the inner pager and checks that every cell of that page's grid matches its
 * ticket. A ticket cell holding "0" must be shown as blank text.
 */
package com.valneto.tambolagenerator.Paperless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valneto.tambolagenerator.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Fixes the screen at 411 by 891 dp, so the layout does not depend on Robolectric's default device
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayerTicketViewTest {
    /**
     * JUnit builds a new instance for each test method, so this log starts empty in every test. It
     * is cleared by hand only where a test wants to check a later run of events by itself.
     */
    private final List<String> events = new ArrayList<>();
    private PlayerTicketView view;
    private PaperlessTicket player;

    @Before
    public void setUp() {
        // The activity is taken through setup and made visible so that its window lays out the
        // view. The pager's view holders exist only after a layout pass, and page() looks them up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        view = new PlayerTicketView(activity);
        activity.setContentView(view);
        // newPlayer, from TicketTest, gives a player with three tickets named T1, T2 and T3, so
        // page index 1 is T2.
        player = TicketTest.newPlayer("Asha");
        // Each callback is recorded in a readable form. For example, marking number 34 on T2 is
        // logged as "T2 34 true".
        view.setListener(new PlayerTicketView.Listener() {
            public void onOptionChange(PlayerTicketView v, PlayerTicketView.PlayerTicketOption option) { events.add("option " + option); }
            public void onTicketValueChange(Ticket ticket, String value, boolean marked) {
                events.add(ticket.getTicketName() + " " + value + " " + marked);
            }
            public void onTicketSelect(Ticket ticket) { events.add("select " + ticket.getTicketName()); }
            public void onAddRequest(PlayerTicketView v) { events.add("add"); }
            public void onRemoveRequest(PlayerTicketView v) { events.add("remove"); }
            public void onEditRequest(PlayerTicketView v) { events.add("edit"); }
            public void onEditModeChange(boolean editing) { events.add("editing " + editing); }
            public void onClear(PlayerTicketView v) { events.add("clear"); }
        });
    }

    /**
     * setOptions may post its visibility and adapter work to the main looper, so draining the
     * looper here lets the asserts see the finished state.
     */
    private void show(PlayerTicketView.PlayerTicketOption option, TicketView.ViewMode mode) {
        view.setOptions(option, mode);
        ShadowLooper.idleMainLooper();
    }

    /** The grid of the ticket shown on page {@code page}, checked to show that ticket's numbers. */
    private GridView page(int page) {
        // The checks below make every page() call also confirm that the pager is visible and holds
        // exactly the player's three tickets.
        RecyclerView pages = view.findViewById(R.id.rv_player_tickets);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(3, pages.getAdapter().getItemCount());
        // A view holder is found only for a position that is laid out, so the pager scrolls to the
        // page and the looper runs before the lookup.
        pages.scrollToPosition(page);
        ShadowLooper.idleMainLooper();
        TicketView ticketView = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.ticket_view);
        GridView grid = ticketView.findViewById(R.id.grid_view);
        List<String> cells = player.getTickets().get(page).getNumbers();
        // 27 cells make three rows of nine columns. Cell i maps one to one onto
        // getNumbers().get(i).
        assertEquals(27, grid.getChildCount());
        for (int i = 0; i < 27; i++) {
            String shown = ((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString();
            assertEquals("0".equals(cells.get(i)) ? "" : cells.get(i), shown);
        }
        return grid;
    }

    /**
     * The cell's text colour is the only signal of a marked cell that these tests read, so two
     * colours are compared rather than fixed colour values.
     */
    private static int textColor(GridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.item_text)).getCurrentTextColor();
    }

    @Test
    public void showsThePlayersTicketsInEachOption() {
        // picked is a one-number list taken from a copy of ticket 0's numbers. It is passed to
        // bindPlayer as the numbers already called, so that cell should come up marked.
        List<String> picked = new ArrayList<>(player.getTickets().get(0).getAllNumbers()).subList(0, 1);
        // The third argument is false here. The create-mode test shows that true lets the name be
        // edited and false does not.
        view.bindPlayer(player, picked, false);
        Button option = view.findViewById(R.id.btn_player_option);
        ImageView qr = view.findViewById(R.id.iv_player_qr);
        TextView message = view.findViewById(R.id.tv_notif_message);

        show(PlayerTicketView.PlayerTicketOption.Tickets, TicketView.ViewMode.View);
        assertEquals("Asha", view.et_name.getText().toString());
        assertTrue(!view.et_name.isEnabled());
        for (int i = 0; i < 3; i++) page(i);
        GridView first = page(0);
        // marked is the cell of the called number, and plain is the cell of any other number on
        // the same ticket. Their colours must differ, because only one of them was called.
        int marked = player.getTickets().get(0).getNumbers().indexOf(picked.get(0));
        int plain = player.getTickets().get(0).getNumbers().indexOf(player.getTickets().get(0).getAllNumbers().stream()
                .filter(n -> !n.equals(picked.get(0))).findFirst().get());
        assertTrue(textColor(first, marked) != textColor(first, plain));
        assertEquals(View.GONE, qr.getVisibility());
        // Clicking the option button reports the option the view is showing. It is the first
        // event, so no earlier callback ran during binding.
        option.performClick();
        assertEquals("[option Tickets]", events.toString());

        show(PlayerTicketView.PlayerTicketOption.Ticket, TicketView.ViewMode.View);
        page(1);
        option.performClick();
        assertEquals("option Ticket", events.get(1));

        // assertSame shows that the view draws the very Bitmap instance that getQrBitmap returns.
        show(PlayerTicketView.PlayerTicketOption.QRCode, TicketView.ViewMode.View);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertNotNull(player.getQrBitmap());
        assertSame(player.getQrBitmap(), ((BitmapDrawable) qr.getDrawable()).getBitmap());

        // The message is set before switching to Dividend. Its title and body are joined with a
        // newline, and the third argument is passed as null.
        view.showMessage("Congrats, you cleared:", "\u2022 Topline", null);
        show(PlayerTicketView.PlayerTicketOption.Dividend, TicketView.ViewMode.View);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Congrats, you cleared:\n\u2022 Topline", message.getText().toString());
        assertEquals(View.GONE, ((View) view.findViewById(R.id.rv_player_tickets)).getVisibility());
        assertEquals(View.GONE, qr.getVisibility());

        // With option None the option button goes away, but the ticket pages are still shown and
        // still correct.
        show(PlayerTicketView.PlayerTicketOption.None, TicketView.ViewMode.View);
        assertEquals(View.GONE, option.getVisibility());
        page(2);
    }

    @Test
    public void aTapInPlayModeMarksTheNumberAndReportsIt() {
        // setCanPlay is set before binding and before Play mode is shown. It gates whether taps
        // mark cells, as the end of this test shows.
        view.setCanPlay(true);
        view.bindPlayer(player, new ArrayList<>(), false);
        show(PlayerTicketView.PlayerTicketOption.Tickets, TicketView.ViewMode.Play);
        Ticket ticket = player.getTickets().get(1);
        GridView grid = page(1);
        // cell is the position of one real number on T2, and empty is the first blank cell on the
        // same ticket.
        int cell = ticket.getNumbers().indexOf(ticket.getAllNumbers().iterator().next());
        String value = ticket.getNumbers().get(cell);
        int empty = ticket.getNumbers().indexOf("0");
        int before = textColor(grid, cell);

        // Tapping the blank cell first must log nothing: the next assert expects a single event,
        // the one from the number.
        grid.performItemClick(grid.getChildAt(empty), empty, empty);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        ShadowLooper.idleMainLooper();
        assertEquals("[T2 " + value + " true]", events.toString());
        assertTrue(textColor(grid, cell) != before);
        // A second tap on the same cell unmarks it. It reports false and the cell's colour returns
        // to its colour before the first tap.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        ShadowLooper.idleMainLooper();
        assertEquals("T2 " + value + " false", events.get(1));
        assertEquals(before, textColor(grid, cell));

        // Without canPlay the tickets are only shown: taps mark nothing.
        view.setCanPlay(false);
        // canPlay is now false but the mode is still Play. The event count staying at 2 shows that
        // the tap neither marked the cell nor reported anything.
        show(PlayerTicketView.PlayerTicketOption.Tickets, TicketView.ViewMode.Play);
        grid = page(1);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        assertEquals(2, events.size());
    }

    @Test
    public void createModeEditsTheNameAndOffersAddAndRemove() {
        // true makes the name field editable in Create mode, so the edit below reaches the player.
        view.bindPlayer(player, new ArrayList<>(), true);
        show(PlayerTicketView.PlayerTicketOption.None, TicketView.ViewMode.Create);
        page(0);
        assertTrue(view.et_name.isEnabled());
        // The name is written to the player during this focus sequence. Focus gained logs "editing
        // true", focus lost logs "editing false", and then "clear" follows.
        view.et_name.requestFocus();
        view.et_name.setText("Ravi");
        view.et_name.clearFocus();
        assertEquals("Ravi", player.getName());
        // (Android then hands the focus back to the first focusable view, this same field.)
        assertEquals("[editing true, editing false, clear]", events.subList(0, 3).toString());

        events.clear();
        // Outside edit mode the remove button reports remove. Once setEditMode(true) is called,
        // the same button reports edit instead.
        view.findViewById(R.id.btn_player_add).performClick();
        view.findViewById(R.id.btn_player_remove).performClick();
        view.setEditMode(true);
        view.findViewById(R.id.btn_player_remove).performClick();
        assertEquals("[add, remove, edit]", events.toString());

        // Shown only: the name stays as the player has it.
        view.bindPlayer(player, new ArrayList<>(), false);
        show(PlayerTicketView.PlayerTicketOption.None, TicketView.ViewMode.Create);
        view.et_name.setText("Other");
        assertEquals("Ravi", player.getName());
    }
}
