/*
 * Supplies a RecyclerView with one ticket page per ticket of a single player. The item count and
 * each bound position come from that player's ticket list. Each new holder is inflated from the
 * ticket page layout and given the shared click listener. The current view mode and the picked
 * numbers list are held here and handed to every holder on bind, so all pages share them.
 */
package com.valneto.tambolagenerator.Paperless.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Paperless.TicketView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TicketAdapter extends RecyclerView.Adapter<TicketViewHolder> {
    private final Context context;
    private final PaperlessTicket player;
    private final List<String> pickedNumbers;
    private final TicketClickListener listener;
    /**
     * Starts as View. setViewMode only stores the new mode, so pages already on screen keep their
     * old mode until they are bound again.
     */
    private TicketView.ViewMode viewMode;

    public TicketAdapter(Context context, PaperlessTicket player, List<String> pickedNumbers, TicketClickListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(player, "player");
        Intrinsics.checkParameterIsNotNull(pickedNumbers, "pickedNumbers");
        Intrinsics.checkParameterIsNotNull(listener, "iGridTicketViewHolder");
        this.context = context;
        this.player = player;
        this.pickedNumbers = pickedNumbers;
        this.listener = listener;
        viewMode = TicketView.ViewMode.View;
    }

    @Override
    public int getItemCount() {
        return player.getTickets().size();
    }

    public final void setViewMode(TicketView.ViewMode viewMode) {
        Intrinsics.checkParameterIsNotNull(viewMode, "<set-?>");
        this.viewMode = viewMode;
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position indexes straight into the same ticket list that getItemCount sizes, so
        // positions 0 to size-1 map one-to-one to tickets.
        Ticket ticket = this.player.getTickets().get(position);
        holder.bind(ticket, this.viewMode, this.pickedNumbers);
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ticket_page, viewGroup, false);
        return new TicketViewHolder(this.context, view, this.listener);
    }

    /**
     * Receives number toggles and ticket selections from every page, which TicketViewHolder relays
     * from its ticket view.
     */
    public interface TicketClickListener {
        void onNumberPicked(Ticket ticket, String value, boolean marked);

        void onTicketSelected(Ticket ticket);
    }
}
