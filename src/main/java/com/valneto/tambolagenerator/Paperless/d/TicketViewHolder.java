/*
 * Wraps one inflated ticket page and drives its TicketView. The constructor looks up the view and
 * connects its callbacks once, and bind then loads whichever ticket the adapter assigns to this
 * reused holder. Callbacks from the ticket view pass through a small bridge that renames them onto
 * the adapter's click listener, so the host receives confirmations as ticket selections and
 * toggles as number picks.
 */
package com.valneto.tambolagenerator.Paperless.d;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Paperless.TicketView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TicketViewHolder extends RecyclerView.ViewHolder {
    private final TicketView ticketView;


    public TicketViewHolder(Context context, View view, TicketAdapter.TicketClickListener listener) {
        super(view);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        Intrinsics.checkParameterIsNotNull(listener, "iGridTicketViewHolder");
        // The inflated layout must contain a TicketView with id ticket_view. The listener is
        // attached here, once per holder, not on every bind.
        this.ticketView = view.findViewById(R.id.ticket_view);
        this.ticketView.setTicketListener(new TicketListenerAdapter(listener));
        this.ticketView.refresh();
    }

    /**
     * Holders are recycled across positions, so each bind refreshes the view and sets mode, ticket
     * and picked numbers afresh instead of relying on what the previous ticket left.
     */
    public final void bind(Ticket ticket, TicketView.ViewMode viewMode, List<String> pickedNumbers) {
        Intrinsics.checkParameterIsNotNull(ticket, "ticket");
        Intrinsics.checkParameterIsNotNull(viewMode, "viewMode");
        Intrinsics.checkParameterIsNotNull(pickedNumbers, "pickedNumbers");
        this.ticketView.refresh();
        this.ticketView.setViewMode(viewMode);
        this.ticketView.showTicket(ticket, pickedNumbers);
    }

    /**
     * Forwards straight to the ticket view without a rebind.
     */
    public final void setHighlightPositions(List<Integer> positions) {
        Intrinsics.checkParameterIsNotNull(positions, "positions");
        this.ticketView.setHighlightPositions(positions);
    }

    public final void addPickedNumbers(List<String> numbers) {
        Intrinsics.checkParameterIsNotNull(numbers, "numbers");
        this.ticketView.addPickedNumbers(numbers);
    }

    /**
     * Maps onTicketConfirmed to onTicketSelected and onNumberToggled to onNumberPicked, passing
     * the arguments through unchanged.
     */
    static final class TicketListenerAdapter implements TicketView.TicketListener {
        final TicketAdapter.TicketClickListener listener;

        TicketListenerAdapter(TicketAdapter.TicketClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTicketConfirmed(Ticket ticket) {
            Intrinsics.checkParameterIsNotNull(ticket, "ticket");
            this.listener.onTicketSelected(ticket);
        }

        @Override
        public void onNumberToggled(Ticket ticket, String value, boolean marked) {
            Intrinsics.checkParameterIsNotNull(ticket, "ticket");
            Intrinsics.checkParameterIsNotNull(value, "value");
            this.listener.onNumberPicked(ticket, value, marked);
        }
    }
}
