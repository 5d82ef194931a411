/*
 * Shows one ticket as a nine-column grid of number cells with a name button. The grid runs on a
 * SelectableListAdapter built over two lists this view owns: ticketData, the ticket's numbers, and
 * pickedValues, the marked ones. showTicket refills both lists and builds a fresh adapter, while
 * addPickedNumbers and setHighlightPositions alter the current adapter and redraw. In Play mode a
 * tap on a cell other than "0" toggles its number in pickedValues, redraws and reports to the
 * TicketListener; the button reports confirmation of the loaded ticket. Constructors only set
 * viewMode, so button and grid state follow the mode only after setViewMode.
 */
package com.valneto.tambolagenerator.Paperless;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.SelectableListAdapter;
import com.valneto.tambolagenerator.ViewUtils;
import com.valneto.tambolagenerator.Core.Logger;
import com.valneto.tambolagenerator.Core.SGExpandableGridView;

import java.util.ArrayList;
import java.util.List;

public final class TicketView extends RelativeLayout {

    private SGExpandableGridView gridView;
    /**
     * Only the constructors assign this list; it is cleared and refilled in place and handed to
     * every adapter built here.
     */
    private ArrayList<String> pickedValues;
    private SelectableListAdapter adapter;
    private Context context;
    /**
     * The tap handler reads the number at the tapped grid position from this list, so cell
     * positions are used as its indexes.
     */
    private final ArrayList<String> ticketData;

    /**
     * Stays null until showTicket; until then the button does nothing.
     */
    private Ticket ticket;
    private TicketListener ticketListener;
    /**
     * Read only when an adapter is built, in initView and showTicket.
     */
    private SelectableListAdapter.Callback adapterListener;
    public Button btnTicket;
    public View rootView;

    public enum ViewMode {
        Create,
        View,
        Play
    }

    private ViewMode viewMode;

    /**
     * All three constructors set the same defaults before initView, which needs the lists, context
     * and adapterListener to build the first adapter.
     */
    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pickedValues = new ArrayList<>();
        this.ticketData = new ArrayList<>();
        this.adapterListener = new NoOpAdapterListener();
        this.viewMode = ViewMode.View;
        this.context = context;
        TicketView.this.initView();
    }

    public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pickedValues = new ArrayList<>();
        this.ticketData = new ArrayList<>();
        this.adapterListener = new NoOpAdapterListener();
        this.viewMode = ViewMode.View;
        this.context = context;
        TicketView.this.initView();
    }


    public TicketView(Context context) {
        super(context);
        this.pickedValues = new ArrayList<>();
        this.ticketData = new ArrayList<>();
        this.adapterListener = new NoOpAdapterListener();
        this.viewMode = ViewMode.View;
        this.context = context;
        TicketView.this.initView();
    }

    public final SelectableListAdapter getAdapter() {
        return this.adapter;
    }

    public final Button getBtnTicket() {
        return this.btnTicket;
    }

    public final Context getTicketViewContext() {
        return this.context;
    }

    public final SGExpandableGridView getGridView() {
        return this.gridView;
    }

    public final TicketListener getTicketListener() {
        return this.ticketListener;
    }

    public final SelectableListAdapter.Callback getAdapterListener() {
        return this.adapterListener;
    }

    public final View getView() {
        return this.rootView;
    }

    public final ViewMode getViewMode() {
        return this.viewMode;
    }

    public final void setAdapter(SelectableListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setBtnTicket(Button btnTicket) {
        this.btnTicket = btnTicket;
    }

    public final void setTicketViewContext(Context context) {
        this.context = context;
    }

    public final void setGridView(SGExpandableGridView gridView) {
        this.gridView = gridView;
    }

    public final void setTicketListener(TicketListener ticketListener) {
        this.ticketListener = ticketListener;
    }

    public final void setAdapterListener(SelectableListAdapter.Callback adapterListener) {
        this.adapterListener = adapterListener;
    }

    public final void setView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Unlike the constructors, this applies the mode to the button and grid at once.
     */
    public final void setViewMode(ViewMode value) {
        this.viewMode = value;
        this.applyViewMode();
    }

    private final void initView() {


        // With this view as root, inflate attaches the layout here and returns this view itself.
        this.rootView = inflate(getContext(), R.layout.ticket_view, this);
        this.gridView = this.findViewById(R.id.grid_view);
        // The layout must contain btn_ticket, since a click listener is set on it below without a
        // null check.
        this.btnTicket = this.findViewById(R.id.btn_ticket);
        SGExpandableGridView gridView2 = this.gridView;
        if (gridView2 != null) {
            gridView2.setExpanded(true);
        }

        GridView gridView = this.gridView;
        if (gridView != null) {
            // Nine cells per row, so a list of 27 numbers fills three rows.
            gridView.setNumColumns(9);
        }

        // Built over the still-empty lists; showTicket replaces it.
        this.adapter = new SelectableListAdapter(this.context, this.ticketData, this.pickedValues, this.adapterListener);
        gridView = this.gridView;
        if (gridView != null) {
            gridView.setAdapter(this.adapter);
        }

        gridView = this.gridView;
        if (gridView != null) {
            gridView.setHapticFeedbackEnabled(true);
        }

        gridView = this.gridView;
        if (gridView != null) {
            gridView.setSoundEffectsEnabled(true);
        }

        gridView = this.gridView;
        if (gridView != null) {
            gridView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        gridView = this.gridView;
        if (gridView != null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView parent, View view, int position, long id) {

                    // Taps in Create or View mode are ignored here as well as by the disabled
                    // grid.
                    if (TicketView.this.getViewMode() == ViewMode.Play) {
                        String selectedNumber = ticketData.get(position);
                        // Cells holding the string "0" never toggle or notify.
                        if (!"0".equals(selectedNumber)) {
                            boolean toggledOn;
                            // Toggle by value: with picked [5, 12], tapping 12 leaves [5] and
                            // reports false; tapping 7 gives [5, 12, 7] and reports true.
                            if (pickedValues.contains(selectedNumber)) {
                                pickedValues.remove(selectedNumber);
                                toggledOn = false;
                            } else {
                                pickedValues.add(selectedNumber);
                                toggledOn = true;
                            }
                            BaseAdapter adapter = getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            GridView gridView = getGridView();
                            if (gridView != null) {
                                gridView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            }
                            TicketListener listener = getTicketListener();
                            if (listener != null) {
                                // With a listener set but no ticket shown yet, a tap throws here.
                                if (ticket == null) {
                                    throw new NullPointerException();
                                }
                                listener.onNumberToggled(ticket, selectedNumber, toggledOn);
                            }
                        }

                    }
                }
            });
        }

        // Confirmation fires only once a ticket has been shown and a listener set.
        this.btnTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticket != null) {
                    TicketListener listener = getTicketListener();
                    if (listener != null) {
                        listener.onTicketConfirmed(ticket);
                    }
                }
            }
        });
        // Applies the card background once the views exist.
        this.refresh();
    }

    /**
     * The ticket must be non-null; the caller's picked list is copied into this view's own list,
     * so later changes to it have no effect here.
     */
    public final void showTicket(Ticket ticket, List<String> pickedValues) {
        String joinedNumbers = TextUtils.join(",", ticket.getNumbers());
        Logger.debug("Datatv:name:", ticket.getTicketName() + ": " + joinedNumbers);
        this.ticket = ticket;
        this.ticketData.clear();
        this.ticketData.addAll(ticket.getNumbers());
        this.btnTicket.setText(ticket.getTicketName());
        this.pickedValues.clear();
        this.pickedValues.addAll(pickedValues);
        // A new adapter is built on every call from the current adapterListener. A callback set by
        // setAdapterListener reaches the grid only at the next showTicket.
        this.adapter = new SelectableListAdapter(this.context, this.ticketData, this.pickedValues, this.adapterListener);
        GridView gridView = this.gridView;
        if (gridView != null) {
            gridView.setAdapter(this.adapter);
        }

        // Redraws the fresh adapter with the filled lists.
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the card colour from AppGlobals on each call, so calling again picks up a changed
     * colour, then redraws the cells.
     */
    public final void refresh() {
        int cornerRadiusPx = ViewUtils.dpToPx(6);
        int colorIntegerCardBackground = AppGlobals.Companion.getColorConstants().getCardBackgroundColor();
        ViewUtils.applyRoundedBackground(this, cornerRadiusPx, colorIntegerCardBackground);
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets mode 2 and stores the given list itself on the current adapter only; the next
     * showTicket builds a new adapter without them.
     */
    public final void setHighlightPositions(List<Integer> positions) {
        SelectableListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.mode = 2;
        }

        SelectableListAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.selectedPositions = positions;
        }

        BaseAdapter adapter3 = this.adapter;
        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
        }

    }

    /**
     * Play hides the button and enables the grid; Create and View show the button and disable the
     * grid.
     */
    public final void applyViewMode() {
        GridView gridView;
        if (this.getViewMode() == ViewMode.Play) {
            this.btnTicket.setVisibility(View.GONE);
            gridView = this.gridView;

            if (gridView != null) {
                gridView.setEnabled(true);
            }
        } else {
            this.btnTicket.setVisibility(View.VISIBLE);
            gridView = this.gridView;

            if (gridView != null) {
                gridView.setEnabled(false);
            }
        }
    }

    /**
     * Sets mode 1 and appends the numbers without checking for repeats; no TicketListener call is
     * made.
     */
    public final void addPickedNumbers(List<String> numbers) {
        SelectableListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.mode = 1;
        }

        this.pickedValues.addAll(numbers);
        BaseAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }

    }


    /**
     * onNumberToggled comes from a Play-mode tap with the number's new state, onTicketConfirmed
     * from the ticket button.
     */
    public interface TicketListener {


        void onNumberToggled(Ticket ticket, String number, boolean isPicked);

        void onTicketConfirmed(Ticket ticket);
    }
}
