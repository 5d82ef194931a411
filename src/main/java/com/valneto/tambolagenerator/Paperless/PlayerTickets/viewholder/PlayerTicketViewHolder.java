/*
 * Base recycler view holder for the player-tickets list that keeps the Callback given at
 * construction. CreateViewHolder and InfoViewHolder reach the screen's called numbers, patterns
 * and ticket actions through it.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.Paperless.PlayerTicketView;
import com.valneto.tambolagenerator.Patterns.Pattern;

import java.util.List;

public class PlayerTicketViewHolder extends RecyclerView.ViewHolder {
  @org.jetbrains.annotations.NotNull()
  private final PlayerTicketViewHolder.Callback callback;

  @org.jetbrains.annotations.NotNull()
  public final PlayerTicketViewHolder.Callback getCallback() {
    return callback;
  }

  public PlayerTicketViewHolder(@org.jetbrains.annotations.NotNull()
  View itemView, @org.jetbrains.annotations.NotNull()
  Context context, @org.jetbrains.annotations.NotNull()
  PlayerTicketViewHolder.Callback callback) {
    super(itemView);
    this.callback = callback;
  }

    /**
     * The queries (called numbers, patterns and canAddTicket) are read again on each bind or
     * update, and the other methods are events the holders forward from user actions.
     */
    public static abstract interface Callback {

        @org.jetbrains.annotations.NotNull()
        public abstract List<String> getCalledNumbers();

        /**
         * InfoViewHolder calls this with the changed value and its marked state before it rechecks
         * winners.
         */
        @org.jetbrains.annotations.NotNull()
        public abstract List<String> updatePickedValues(@org.jetbrains.annotations.NotNull()
        String value, boolean marked);

        public abstract void onOptionChange(@org.jetbrains.annotations.NotNull()
        PlayerTicketView.PlayerTicketOption option);

        public abstract boolean canAddTicket();

        public abstract void onRemoveTicket();

        @org.jetbrains.annotations.NotNull()
        public abstract List<Pattern> getPatterns();

        public abstract void onTicketChange();

        public abstract void onAddClick();
    }
}
