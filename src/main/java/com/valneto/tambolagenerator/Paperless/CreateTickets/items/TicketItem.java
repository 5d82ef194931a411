/*
 * Create-tickets list entry for one player's ticket. It is always tagged TICKETV1 and also carries
 * a PlayerTicketView option type and a TicketView view mode.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.items;

import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.PlayerTicketView;
import com.valneto.tambolagenerator.Paperless.TicketView;

public final class TicketItem extends PlayerItem {
  @org.jetbrains.annotations.NotNull()
  private final PlayerTicketView.PlayerTicketOption optionType;
  @org.jetbrains.annotations.NotNull()
  private final TicketView.ViewMode viewMode;

  @org.jetbrains.annotations.NotNull()
  public final PlayerTicketView.PlayerTicketOption getOptionType() {
    return optionType;
  }

  @org.jetbrains.annotations.NotNull()
  public final TicketView.ViewMode getViewMode() {
    return viewMode;
  }

  public TicketItem(@org.jetbrains.annotations.NotNull()
  PaperlessTicket player, @org.jetbrains.annotations.NotNull()
  PlayerTicketView.PlayerTicketOption optionType, @org.jetbrains.annotations.NotNull()
  TicketView.ViewMode viewMode) {
    // The type is fixed here rather than taken as a parameter, so every TicketItem maps to case 2
    // in CreateTicketsSwitchMap.
    super(BaseItem.ItemType.TICKETV1, player);
    this.optionType = optionType;
    this.viewMode = viewMode;
  }
}
