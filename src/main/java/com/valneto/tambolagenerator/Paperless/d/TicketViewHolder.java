package com.valneto.tambolagenerator.Paperless.d;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Paperless.TicketView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Holds the TicketView of one row; the row layout must contain R.id.ticket_view, because that view
 * is cast to TicketView.
 */
public final class TicketViewHolder extends RecyclerView.ViewHolder {
    private final TicketView ticketView;


    public TicketViewHolder(Context context, View view, TicketAdapter.TicketClickListener tclistener) {
        super(view);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        Intrinsics.checkParameterIsNotNull(tclistener, "iGridTicketViewHolder");
        View findViewById = view.findViewById(R.id.ticket_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "itemView.findViewById(R.id.ticket_view)");
        this.ticketView = (TicketView) findViewById;
        // The listener is set once per holder; bind only swaps the ticket, so recycled rows keep
        // reporting to the same adapter listener.
        this.ticketView.setTicketListener(new TicketListenerAdapter(tclistener));
        this.ticketView.refresh();
    }

    public final void bind(Ticket ticket, TicketView.ViewMode viewMode, List<String> list) {
        Intrinsics.checkParameterIsNotNull(ticket, "ticket");
        Intrinsics.checkParameterIsNotNull(viewMode, "viewMode");
        Intrinsics.checkParameterIsNotNull(list, "pickedNumbers");
        // Recycled holders pass here again with another ticket; refresh comes first, then the
        // mode, and only then the ticket is shown.
        this.ticketView.refresh();
        this.ticketView.setViewMode(viewMode);
        this.ticketView.showTicket(ticket, list);
    }

    public final void setHighlightPositions(List<Integer> list) {
        Intrinsics.checkParameterIsNotNull(list, "positions");
        this.ticketView.setHighlightPositions(list);
    }

    public final void addPickedNumbers(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "numbers");
        this.ticketView.addPickedNumbers(list);
    }

    /**
     * Maps TicketView events to the adapter listener: a confirmed ticket becomes onTicketSelected,
     * and a toggled number is passed on as is.
     */
    static final class TicketListenerAdapter implements TicketView.TicketListener {
        final TicketAdapter.TicketClickListener listener;

        TicketListenerAdapter(TicketAdapter.TicketClickListener tclistener) {
            this.listener = tclistener;
        }

        @Override
        public void onTicketConfirmed(Ticket ticket) {
            Intrinsics.checkParameterIsNotNull(ticket, "ticket");
            this.listener.onTicketSelected(ticket);
        }

        @Override
        public void onNumberToggled(Ticket ticket, String str, boolean z) {
            Intrinsics.checkParameterIsNotNull(ticket, "ticket");
            Intrinsics.checkParameterIsNotNull(str, "value");
            this.listener.onNumberPicked(ticket, str, z);
        }
    }
}
