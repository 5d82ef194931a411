/*
 * Player-tickets list entry of kind Player for one PaperlessTicket. It carries the view mode and
 * option type that InfoViewHolder passes to its PlayerTicketView, plus a PatternTracker. The
 * tracker lives on the item rather than on the holder, so whatever state it builds up from
 * checkPatterns and findPatterns follows the item when a holder is rebound to it.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.items;

import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.PlayerTicketView;
import com.valneto.tambolagenerator.Paperless.TicketView;
import com.valneto.tambolagenerator.Patterns.PatternTracker;

import kotlin.collections.CollectionsKt;

public final class InfoItem extends ItemBase {
  /**
   * Not final, but it is assigned only in the constructor and has no setter.
   */
  @org.jetbrains.annotations.NotNull()
  private PatternTracker patternTracker;
  @org.jetbrains.annotations.NotNull()
  private final PaperlessTicket player;
  @org.jetbrains.annotations.NotNull()
  private final TicketView.ViewMode viewMode;
  @org.jetbrains.annotations.NotNull()
  private final PlayerTicketView.PlayerTicketOption optionType;

  @org.jetbrains.annotations.NotNull()
  public final PatternTracker getPatternTracker() {
    return patternTracker;
  }

  @org.jetbrains.annotations.NotNull()
  public final PlayerTicketView.PlayerTicketOption getOptionType() {
    return optionType;
  }

  @org.jetbrains.annotations.NotNull()
  public final PaperlessTicket getPlayer() {
    return player;
  }

  @org.jetbrains.annotations.NotNull()
  public final TicketView.ViewMode getViewMode() {
    return viewMode;
  }

  public InfoItem(@org.jetbrains.annotations.NotNull()
  PaperlessTicket player, @org.jetbrains.annotations.NotNull()
  TicketView.ViewMode viewMode, @org.jetbrains.annotations.NotNull()
  PlayerTicketView.PlayerTicketOption optionType) {
    // The kind is fixed to Player, so PlayerTypeSwitchMap sends every InfoItem to case 1.
    super(ItemBase.ItemKind.Player);
    this.player = player;
    this.viewMode = viewMode;
    this.optionType = optionType;
    // Tracks patterns for this single player only
    patternTracker = new PatternTracker(CollectionsKt.listOf(player), CollectionsKt.emptyList());
  }
}
