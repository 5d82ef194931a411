/*
 * Player-tickets list entry of kind Create that holds the label CreateViewHolder puts on its add
 * button.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.items;

public final class CreateItem extends ItemBase {
  @org.jetbrains.annotations.NotNull()
  private String buttonName;

  @org.jetbrains.annotations.NotNull()
  public final String getButtonName() {
    return buttonName;
  }

  public CreateItem(@org.jetbrains.annotations.NotNull()
  String buttonName) {
    super(ItemBase.ItemKind.Create);
    this.buttonName = buttonName;
  }
}
