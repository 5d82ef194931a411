package com.valneto.tambolagenerator.Paperless.CreateTickets.items;

/**
 * Base item of the create-tickets list, tagged with the type of cell it is shown in
 */
public class BaseItem {
  /**
   * Fixed at construction; the switches over it map ADD to case 1 and TICKETV1 to case 2.
   */
  @org.jetbrains.annotations.NotNull()
  private final BaseItem.ItemType itemType;

  @org.jetbrains.annotations.NotNull()
  public final BaseItem.ItemType getItemType() {
    return itemType;
  }

  public BaseItem(@org.jetbrains.annotations.NotNull()
  BaseItem.ItemType cellLayoutType) {
    super();
    itemType = cellLayoutType;
  }

  public enum ItemType {

    ADD(0),
    TICKETV1(1);

    ItemType(int value) {
    }
  }
}
