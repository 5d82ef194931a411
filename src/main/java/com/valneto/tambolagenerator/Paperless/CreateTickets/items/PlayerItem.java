/*
 * Create-tickets list entry that pairs a caller-chosen item type with the PaperlessTicket it
 * shows; TicketItem builds on it with TICKETV1.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.items;

import com.valneto.tambolagenerator.Paperless.PaperlessTicket;

public class PlayerItem extends BaseItem {
  @org.jetbrains.annotations.NotNull()
  private final PaperlessTicket player;

  @org.jetbrains.annotations.NotNull()
  public final PaperlessTicket getPlayer() {
    return player;
  }

  public PlayerItem(@org.jetbrains.annotations.NotNull()
  BaseItem.ItemType itemType, @org.jetbrains.annotations.NotNull()
  PaperlessTicket player) {
    // The type goes to BaseItem unchanged, so the caller decides which cell shows the entry.
    super(itemType);
    this.player = player;
  }
}
