/*
 * Root of the player-tickets list entries, holding a kind fixed at construction; CreateItem uses
 * Create and InfoItem uses Player.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.items;

public class ItemBase {
  @org.jetbrains.annotations.NotNull()
  private final ItemBase.ItemKind type;

  @org.jetbrains.annotations.NotNull()
  public final ItemBase.ItemKind getType() {
    return type;
  }

  public ItemBase(@org.jetbrains.annotations.NotNull()
  ItemBase.ItemKind type) {
    super();
    this.type = type;
  }

  public enum ItemKind {

    Player,
    Create
  }
}
