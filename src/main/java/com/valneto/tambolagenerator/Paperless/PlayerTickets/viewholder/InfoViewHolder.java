/*
 * Recycler view holder for a player entry that binds an InfoItem's player, options and view mode
 * into a PlayerTicketView and reports the patterns the player has cleared. Marking a value on the
 * ticket flows from the view listener to the callback's updatePickedValues, then to updateWinners,
 * then to onTicketChange. Pattern state sits in the item's PatternTracker, while called numbers
 * and patterns are fetched from the callback on each call.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder;

import android.content.Context;
import android.view.View;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Paperless.PlayerTicketView;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.InfoItem;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternResult;
import com.valneto.tambolagenerator.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class InfoViewHolder extends PlayerTicketViewHolder {
  @org.jetbrains.annotations.NotNull()
  public InfoItem infoItem;
  @org.jetbrains.annotations.NotNull()
  private final PlayerTicketView ticketView;

  @org.jetbrains.annotations.NotNull()
  public final PlayerTicketView getTicketView() {
    return ticketView;
  }

  public final void bind(@org.jetbrains.annotations.NotNull()
  InfoItem infoItem) {
    this.infoItem = infoItem;
    List<String> calledNumbers = getCallback().getCalledNumbers();
    ticketView.bindPlayer(infoItem.getPlayer(), calledNumbers, false);
    ticketView.setOptions(infoItem.getOptionType(), infoItem.getViewMode());
    // Passing true only refreshes the tracker, so rebinding a recycled holder never shows the
    // congratulations message again.
    updateWinners(true);
  }

  /**
   * With true only refreshes the pattern tracker; with false collects the cleared
   * patterns and shows them to the player.
   */
  public final void updateWinners(boolean checkOnly) {
    List<String> calledNumbers = getCallback().getCalledNumbers();
    List<Pattern> patterns = getCallback().getPatterns();
    // Unmarking also lands here because the listener passes !marked; the tracker is refreshed but
    // no message is shown.
    if (checkOnly) {
      infoItem.getPatternTracker().checkPatterns(patterns, calledNumbers);
    } else {
      List<PatternResult> results = infoItem.getPatternTracker().findPatterns(calledNumbers);
      if (results.size() > 0) {
        ArrayList<String> lines = new ArrayList<>();
        for (PatternResult result : results) {
          lines.add("\u2022 " + result.getPattern().getName());
        }
        lines.add("\nClaim your winnings from game host");
        // Joins with a newline separator, empty prefix and postfix, and a limit of -1 for no
        // truncation. For two cleared patterns A and B, the text reads "• A", "• B", a blank line,
        // then the claim line, because that line starts with its own newline.
        String message = CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
        ticketView.showMessage("Congrats, you cleared:", message, null);
      }
    }
  }

  public InfoViewHolder(@org.jetbrains.annotations.NotNull()
  View itemView, @org.jetbrains.annotations.NotNull()
  Context context, @org.jetbrains.annotations.NotNull()
  PlayerTicketViewHolder.Callback iPlayerTicketViewHolder) {
    super(itemView, context, iPlayerTicketViewHolder);
    ticketView = itemView.findViewById(R.id.player_ticket_view);
    itemView.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
    ticketView.setEditMode(true);
    ticketView.setCanPlay(true);
    ticketView.setListener(new PlayerTicketView.Listener() {
      @Override
      public void onOptionChange(PlayerTicketView playerTicketView, PlayerTicketView.PlayerTicketOption optionType) {
        iPlayerTicketViewHolder.onOptionChange(optionType);
      }

      @Override
      public void onEditRequest(PlayerTicketView playerTicketView) {
        // An edit request from the view is handled as removing the ticket.
        iPlayerTicketViewHolder.onRemoveTicket();
      }

      @Override
      public void onAddRequest(PlayerTicketView playerTicketView) {
        iPlayerTicketViewHolder.onAddClick();
      }

      @Override
      public void onTicketValueChange(Ticket ticket, String value, boolean marked) {
        iPlayerTicketViewHolder.updatePickedValues(value, marked);
        // Marking passes false, so the full check runs and may show the message; unmarking passes
        // true and only refreshes the tracker.
        updateWinners(!marked);
        iPlayerTicketViewHolder.onTicketChange();
      }

      @Override
      public void onClear(PlayerTicketView playerTicketView) {
      }

      @Override
      public void onTicketSelect(Ticket ticket) {
      }

      @Override
      public void onEditModeChange(boolean editMode) {
      }

      @Override
      public void onRemoveRequest(PlayerTicketView playerTicketView) {
      }
    });
  }
}
