/*
 * Recycler view holder for the create-tickets list that keeps the Context and Callback passed in
 * at construction and exposes both through getters. The Callback is the holder's link to the
 * surrounding screen. It supplies the picked numbers and the editable flag, and it receives player
 * events such as preview, share, remove and ticket change, as well as requests to add a player or
 * a ticket.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.Paperless.CreateTickets.items.BaseItem;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;

import java.util.List;

public class TicketViewHolder extends RecyclerView.ViewHolder {
  @org.jetbrains.annotations.NotNull()
  private final Context context;
  /**
   * Fixed at construction and never replaced, so one holder always reports to the same Callback.
   */
  @org.jetbrains.annotations.NotNull()
  private final TicketViewHolder.Callback callback;

  @org.jetbrains.annotations.NotNull()
  public final Context getContext() {
    return context;
  }

  @org.jetbrains.annotations.NotNull()
  public final TicketViewHolder.Callback getCallback() {
    return callback;
  }

  public final void bind(@org.jetbrains.annotations.NotNull()
  BaseItem item) {
  }

  public TicketViewHolder(@org.jetbrains.annotations.NotNull()
  View itemView, @org.jetbrains.annotations.NotNull()
  Context context, @org.jetbrains.annotations.NotNull()
  TicketViewHolder.Callback callback) {
    super(itemView);
    this.context = context;
    this.callback = callback;
  }

    public static abstract interface Callback {

        @org.jetbrains.annotations.NotNull()
        public abstract List<String> getPickedNumbers();

        public abstract void onPlayerPreview(@org.jetbrains.annotations.NotNull()
        PaperlessTicket player);

        /**
         * Carries both the player and the specific Ticket, so an implementer can tell which of a
         * player's tickets changed.
         */
        public abstract void onPlayerTicketChange(@org.jetbrains.annotations.NotNull()
        PaperlessTicket player, @org.jetbrains.annotations.NotNull()
        Ticket ticket);

        public abstract void onEditModeChange(boolean editMode);

        public abstract void onAddPlayer();

        public abstract void onPlayerShare(@org.jetbrains.annotations.NotNull()
        PaperlessTicket player);

        public abstract void onPlayerRemove(@org.jetbrains.annotations.NotNull()
        PaperlessTicket player);

        public abstract boolean isEditable();

        public abstract void onAddTicket(@org.jetbrains.annotations.NotNull()
        PaperlessTicket player);
    }
}
