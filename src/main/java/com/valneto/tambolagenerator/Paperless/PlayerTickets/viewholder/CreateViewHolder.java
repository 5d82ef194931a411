/*
 * Recycler view holder for the Create entry of the player-tickets list. The constructor finds the
 * add button and info text once, styles them from the app's color constants and wires the button
 * to the callback's onAddClick. bind then sets the button label from the CreateItem and shows the
 * info text only while the callback allows adding a ticket.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.CreateItem;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ViewUtils;

public final class CreateViewHolder extends PlayerTicketViewHolder {
  private final Button addButton;
  private final TextView infoText;

  public final void bind(@org.jetbrains.annotations.NotNull()
  CreateItem createItem) {
    addButton.setText(createItem.getButtonName());
    if (getCallback().canAddTicket()) {
      infoText.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the text's space, so the button does not shift when
      // adding stops being allowed.
      infoText.setVisibility(View.INVISIBLE);
    }
  }

  public CreateViewHolder(@org.jetbrains.annotations.NotNull()
  View itemView, @org.jetbrains.annotations.NotNull()
  Context context, @org.jetbrains.annotations.NotNull()
  PlayerTicketViewHolder.Callback iPlayerTicketViewHolder) {
    super(itemView, context, iPlayerTicketViewHolder);
    addButton = itemView.findViewById(R.id.btn_add_ticket);
    infoText = itemView.findViewById(R.id.tv_info);
    itemView.setBackgroundColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
    infoText.setTypeface(ViewUtils.getRegularTypeface());
    addButton.setTypeface(ViewUtils.getRegularTypeface());
    infoText.setText("\u2022 You can also add another tickets here by clicking it's link");
    infoText.setTextColor(AppGlobals.Companion.getColorConstants().getTextColor());
    ViewUtils.applyRoundedStrokeBackground(addButton, ViewUtils.dpToPx(8), AppGlobals.Companion.getColorConstants().getTextColor(), AppGlobals.Companion.getColorConstants().getBackgroundColor());
    addButton.setTextColor(AppGlobals.Companion.getColorConstants().getBackgroundColor());
    // The click goes straight to the callback rather than through bind, so it works before any
    // item is bound.
    addButton.setOnClickListener(view -> iPlayerTicketViewHolder.onAddClick());
  }
}
